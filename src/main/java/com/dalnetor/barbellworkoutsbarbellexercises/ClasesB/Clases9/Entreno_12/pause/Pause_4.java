/*
 * Runs a 60-second rest countdown before the next exercise in a workout sequence, showing that
 * exercise's title and looping GIF, then speaking its name and opening MainActivity4. The
 * countdown is steered by two shared flags, isPaused and isCanceled: every button that interrupts
 * sets them, and the running timer cancels itself on its next tick. The continue button clears
 * both flags and starts a fresh timer from timeRemaining, which each live tick keeps current.
 * Whistle and voice cues follow the "pito" and "voz" preferences. The previous and next buttons
 * jump to MainActivity3 or MainActivity4, and the exit dialog leaves for Clase9ActivityEntreno12
 * while showing an interstitial ad.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_12.pause;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_12.Clase9ActivityEntreno12;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_12.DialogInfoClase9Entreno12;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_12.workouts.MainActivity3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_12.workouts.MainActivity4;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

/**
 * Keeps its state in fields so that the anonymous listeners and timers built in onCreate can read
 * and change it after onCreate returns.
 */
public class Pause_4 extends AppCompatActivity {

    private ProgressBar progressBar;
    private TTSManager ttsManager = null;

    private SharedPreferences sharedPref;
    private int duration;
    private TextView textView;
    /**
     * Set by every button that halts or leaves the countdown; a timer that sees it true on a tick
     * cancels itself instead of updating the screen.
     */
    private boolean isPaused = false;
    /**
     * Set only when this screen is being left (previous, next, exit dialog) and cleared again by
     * continue; it is checked together with isPaused.
     */
    private boolean isCanceled = false;
    /**
     * Last millisUntilFinished seen by a live tick, which is where continue restarts from; it
     * stays 0 until the first tick runs.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    private GifImageView gifImageView;
    private AdView mBottomBanner;
    private InterstitialAd mInterstitialAd;

    /**
     * Passed to addTestDevice in both the banner and the interstitial requests so that device
     * receives test ads.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    /**
     * ejercicio0Name is the previous exercise, spoken on the way back; the other four describe the
     * exercise that follows this rest.
     */
    String ejercicioName, ejercicioDesc, ejercicio0Name, ejercicioGif, ejercicioVideo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);


        // The four upcoming-exercise values feed the title, the GIF, the detail screen extras and
        // the voice cue at the end of the countdown.
        ejercicio0Name = getResources().getString(R.string.barra_m7_1);
        ejercicioName = getResources().getString(R.string.barra_m7_15);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m7_15);
        ejercicioGif = "barra_m7_15.gif";
        ejercicioVideo = "E_l9EiQOvlU";


        final TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);



        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        try {
            // Reads the whole GIF asset into memory for GifImageView; if it can't be opened the
            // exception is swallowed, the view stays empty and the rest of the screen still works.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException exept) {}

        ImageView img2 = (ImageView)findViewById(R.id.ejer4);
        img2.setImageResource(R.drawable.ic_ejercicios);
        img2.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), android.graphics.PorterDuff.Mode.SRC_IN);
        ImageView imageView = (ImageView) findViewById(R.id.image);
        imageView.setImageResource(R.drawable.clases_b_09);




        // Final copies captured by the info listener below and sent as extras to the detail
        // screen.
        final String titulo2 = ejercicioName;
        final String desc = ejercicioDesc;
        final String gifName = ejercicioGif;
        final String videoId = ejercicioVideo;

        LinearLayout info = (LinearLayout)findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {

            public void onClick (View v) {
                // Opening the detail screen pauses the countdown; on return it stays paused until
                // continue is pressed, although onStart restarts the GIF.
                gifImageView.stopAnimation();
                isPaused=true;

                Intent intent = new Intent(Pause_4.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo2);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gifName);
                intent.putExtra("video", videoId);
                startActivity(intent);
            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();


        TextView pausa = (TextView) findViewById(R.id.textPausa);
        pausa.setText(R.string.preparate);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(Pause_4.this);
        final String duracionPause = "60";
        // Rest length in seconds, fixed at 60; sharedPref is used only for the pito and voz flags.
        duration = Integer.parseInt(duracionPause);

        // Obtenemos las referencias a barra de progreso y el texto del contador
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Turned 180 degrees so the bar drains from the opposite side as progress falls.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        ttsManager = new TTSManager();
        ttsManager.init(this);

        // 60 * 1000 = 60000 ms, computed in int and widened to long.
        long milisegundos = duration*1000;

        final ImageView buttonInfoClases=(ImageView) findViewById(R.id.buttonInfoClases);

        buttonInfoClases.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused=true;

                new DialogInfoClase9Entreno12(Pause_4.this);
            }
        });



        // First timer, created with a 100 ms tick interval over the full rest.
        countDownTimer = new CountDownTimer(milisegundos, 100) {
        @Override
        public void onTick(long millisUntilFinished) {

            if (!isPaused && ! isCanceled) {

                textView.setText(String.valueOf(millisUntilFinished / 1000));
                // duration * 10 = 600, so progress = ms / 600: 60000 gives 100, 30000 gives 50,
                // anything under 600 gives 0. The seconds label truncates, so 59900 shows 59.
                int progress = (int) (millisUntilFinished / (duration * 10));
                progressBar.setProgress(progress);
                timeRemaining = millisUntilFinished;
            }else {
                // The buttons never hold the timer directly; it stops here on the first tick after
                // a flag is set, and timeRemaining keeps the value from the tick before.
                this.cancel();
            }
        }
        @Override
        public void onFinish() {

                // Both the pito and voz preferences count as on when never set.
                boolean pito = sharedPref.getBoolean("pito", true);
                if(pito){
                    SoundPool.playWhistle(getApplicationContext());
                }

                final boolean voz = sharedPref.getBoolean("voz", true);
                if(voz){
                    String text=ejercicioName;
                    ttsManager.initQueue(text);
                }
                progressBar.setProgress(0);

                Intent intent = new Intent(Pause_4.this, MainActivity4.class);
                startActivity(intent);
                overridePendingTransition(0, 0);

                // finishAffinity also closes the activities below this one in the task that share
                // its affinity, so going back from MainActivity4 does not come here.
                finishAffinity();
            }
            }.start();

        final ImageView buttonClose=(ImageView) findViewById(R.id.buttonClose);

        buttonClose.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Shows the exit dialog and pauses; if the dialog is dismissed without leaving,
                // the countdown stays paused until continue is pressed.
                new DialogCerrarRutina(Pause_4.this);
                gifImageView.stopAnimation();
                isPaused=true;
            }
        });

        final ImageView buttonShare=(ImageView) findViewById(R.id.buttonShare);

        buttonShare.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused=true;

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent,"Share with"));
            }
        });



            ImageView continuar = (ImageView) findViewById(R.id.continuar);
            continuar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    boolean voz = sharedPref.getBoolean("voz", true);

                    if (voz) {
                        String text = getResources().getString(R.string.sn_weiter);
                        ttsManager.initQueue(text);
                    }
                    //reiniciar GIF
                    gifImageView.startAnimation();

                    //Reanudar tiempo
                    isPaused = false;
                    isCanceled = false;
                    long millisInFuture = timeRemaining;
                    // Each press starts a new timer from timeRemaining; the previous one is
                    // cancelled first, so only one runs.
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    // Same tick logic as the first timer, so later pauses and resumes behave the
                    // same way; unlike the first timer, its onFinish plays no whistle.
                    countDownTimer = new CountDownTimer(millisInFuture, 100) {
                        public void onTick(long millisUntilFinished) {
                            if (!isPaused && !isCanceled) {
                                textView.setText(String.valueOf(millisUntilFinished / 1000));
                                int progress = (int) (millisUntilFinished / (duration * 10));
                                progressBar.setProgress(progress);
                                timeRemaining = millisUntilFinished;
                            } else {
                                this.cancel();
                            }
                        }

                        public void onFinish() {
                            if (sharedPref.getBoolean("voz", true)) {
                                String text=ejercicioName;
                                ttsManager.initQueue(text);
                            }
                            progressBar.setProgress(0);
                            Intent intent = new Intent(Pause_4.this, MainActivity4.class);
                            startActivity(intent);
                            overridePendingTransition( 0, 0);
                            finishAffinity();
                        }
                    }.start();
                }
            });

            //Botón PAUSA
            final ImageView pause = (ImageView) findViewById(R.id.pausa);
            // Only sets the flag and stops the GIF; the timer notices the flag on its next tick.
            // Pressing again just repeats the spoken cue.
            pause.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    gifImageView.stopAnimation();
                    isPaused=true;

                    boolean voz = sharedPref.getBoolean("voz", true);

                    if(voz){
                        String text = getResources().getString(R.string.sn_pause);
                        ttsManager.initQueue(text);
                    }
                }

            });

            //Botón Anterior

            final ImageView retur = (ImageView) findViewById(R.id.left);
            retur.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Both flags are set before leaving so the running timer cancels itself on its
                    // next tick rather than keep counting.
                    isPaused = true;
                    isCanceled = true;

                    boolean voz = sharedPref.getBoolean("voz", true);

                    if(voz){
                        String text=ejercicio0Name;
                        ttsManager.initQueue(text);
                    }
                    Intent intent = new Intent(Pause_4.this, MainActivity3.class);
                    startActivity(intent);
                    overridePendingTransition(0,0);
                    // finish() closes only this screen, unlike the finishAffinity call at the end
                    // of the countdown.
                    finish();
                }

            });

            //Botón siguiente

            final ImageView forward = (ImageView) findViewById(R.id.right);
            forward.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    isPaused = true;
                    isCanceled = true;

                    boolean voz = sharedPref.getBoolean("voz", true);

                    if(voz){
                        String text=ejercicioName;
                        ttsManager.initQueue(text);
                    }
                    Intent intent = new Intent(Pause_4.this, MainActivity4.class);
                    startActivity(intent);
                    overridePendingTransition(0,0);
                    finish();
                }
            });

        // Created here and preloaded by the requestNewInterstitial call at the end of onCreate; it
        // is shown only from the exit dialog.
        mInterstitialAd = new InterstitialAd(getApplicationContext());
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

        mInterstitialAd.isLoaded();


        // After a shown ad is closed, another is requested so the next show has one loading.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });

        requestNewInterstitial();
    }

    /**
     * Restarts the GIF that onStop halted; the countdown flags are left as they are.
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
         * Back goes to the exit dialog instead of closing the screen, and it pauses the countdown.
         */
        @Override
        public void onBackPressed(){
                    new DialogCerrarRutina(Pause_4.this);
                    gifImageView.stopAnimation();
                    isPaused=true;
        }


    /**
     * Builds a request flagged for the test device and loads it into the interstitial; called once
     * from onCreate and again after each close.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Loads the bottom banner once from onCreate; both listener callbacks are empty.
     */
    private void setUpBottomBanner() {

        AdRequest newBottomAdRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(newBottomAdRequest);
        mBottomBanner.setAdListener(new AdListener() {
            public void onAdLoaded() {
            }

            @Override
            public void onAdClosed() {

            }
        });

    }
    /**
     * Banner resume, pause and destroy follow the activity lifecycle, each guarded by a null
     * check.
     */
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

    /**
     * Inner class so its listeners can reach the activity's flags, the interstitial and
     * startActivity; the constructor builds and shows the dialog at once, and the instance is not
     * kept.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context)
        {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            // Back also dismisses it; like the X and continue buttons, that leaves the countdown
            // paused.
            dialog.setCancelable(true);
            // Transparent window background, so only the layout's own drawing shows.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);





            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    dialog.dismiss();

                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    startActivity(new Intent(getApplicationContext(), Clase9ActivityEntreno12.class));
                    // show() is called right after the next activity is started and before this
                    // one finishes.
                    mInterstitialAd.show();
                    // Marks the countdown cancelled so a timer still running stops on its next
                    // tick.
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
