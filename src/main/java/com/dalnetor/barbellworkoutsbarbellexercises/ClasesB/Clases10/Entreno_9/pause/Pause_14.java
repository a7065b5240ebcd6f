/*
 * Runs a 60-second rest countdown before the next barbell exercise and shows that exercise's name
 * and its animated GIF, read from assets. The buttons pause, resume, skip back or forward, open
 * details, share or quit. The countdown is a helper CountDownTimer whose ticks save the remaining
 * milliseconds in timeRemaining. The pause, info, share and close handlers set isPaused, and the
 * next tick then cancels the timer; the continue handler builds a new timer from the saved
 * remainder. A finished timer speaks the exercise name if voice is on and opens MainActivity14,
 * while ads fill a bottom banner and an interstitial that the exit dialog shows.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_9.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_9.Clase10ActivityEntreno9;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_9.DialogInfoClase10Entreno9;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_9.workouts.MainActivity13;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_9.workouts.MainActivity14;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_14 extends AppCompatActivity {

    /**
     * Created in onCreate before the timer starts, so onFinish and the button handlers can queue
     * speech whenever the "voz" preference allows it.
     */
    private TTSManager ttsManager = null;

    /**
     * ejercicio0Name is spoken when the left button goes back to MainActivity13, and ejercicioName
     * when moving forward; here both load the same string resource.
     */
    String ejercicio0Name;
    String ejercicioName;
    String ejercicioDesc;
    /**
     * Asset file name that is read into bytes for the GIF view and also passed to the detail
     * screen.
     */
    String ejercicioGif;
    String ejercicioVideo;

    /**
     * Length of the rest in seconds; it sets the first timer's length and is also the divisor that
     * turns milliseconds into progress.
     */
    private int duration;
    private ProgressBar progressBar;
    private SharedPreferences sharedPref;
    /**
     * Both flags are checked on every tick, and either one being true makes that tick cancel the
     * timer; isCanceled marks that the screen is being left.
     */
    private boolean isPaused;
    private boolean isCanceled;

    /**
     * Milliseconds left at the last active tick; the continue button starts its new timer from
     * this value.
     */
    private long timeRemaining;
    private CountDownTimer countDownTimer;
    private TextView textView;

    private InterstitialAd mInterstitialAd;
    public final static String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1"; //el Id para poner los banner ad en modo test
    private AdView mBottomBanner;

    private GifImageView gifImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fixed to portrait, so a rotation does not recreate the activity and restart the
        // countdown.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        // Every run starts running and not cancelled, with no saved remainder.
        isPaused = false;
        isCanceled = false;
        timeRemaining = 0;


        ejercicio0Name = getResources().getString(R.string.barra_m6_3);
        ejercicioName = getResources().getString(R.string.barra_m6_3);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m6_3);
        ejercicioGif = "barra_m6_3.gif";
        ejercicioVideo ="oqsJHWUQLtI";

        TextView titulo = (TextView)findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // The whole GIF asset is read into memory; if reading fails the view is left without
        // animation and the rest of the screen still works.
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {

        }

        final ImageView ejer14 = (ImageView)findViewById(R.id.ejer14);
        ejer14.setImageResource(R.drawable.ic_ejercicios);
        // SRC_IN keeps the icon's shape and alpha but replaces its colour with red.
        ejer14.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        final ImageView image = (ImageView)findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_10);

        // Snapshots of the fields, taken for the info listener below.
        final String titulo2 = ejercicioName;
        final String desc2 = ejercicioDesc;
        final String gif2 = ejercicioGif;
        final String video2 = ejercicioVideo;

        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only sets the flag: the running timer stops itself on its next tick, and the
                // countdown stays stopped after returning from the detail screen until continue is
                // pressed.
                gifImageView.stopAnimation();
                isPaused = true;

                Intent intent = new Intent(Pause_14.this, DetailActivityClases.class)
                        .putExtra("titulo", titulo2)   // we pass the title to the detail activity
                        .putExtra("desc", desc2)    // we pass the description to the detail activity
                        .putExtra("gif", gif2)     // we pass the gif to the detail activity
                        .putExtra("video", video2);     // we pass the video to the detail activity
                startActivity(intent);
            }
        });

        mBottomBanner = (AdView)findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        TextView pause = (TextView) findViewById(R.id.textPausa);
        pause.setText(R.string.preparate);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);


        // 60 seconds, so timeMillis below is 60 * 1000 = 60000.
        duration = Integer.parseInt("60");

        progressBar = (ProgressBar)findViewById(R.id.progressBar);
        // Rotated so the bar drains from the opposite side as the rest runs down.
        progressBar.setRotation(180);

        textView = (TextView) findViewById(R.id.timer);


        ttsManager = new TTSManager();
        ttsManager.init(this);


        long timeMillis = duration * 1000;

        ImageView buttonInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoClase10Entreno9(Pause_14.this);
            }
        });


        // Ticks every 100 ms, and each tick refreshes the seconds text and the bar.
        countDownTimer = new CountDownTimer(timeMillis, 100) {

            public void onTick(long mills) {
                if (!isPaused && !isCanceled) {
                    // Integer division drops the fraction, e.g. 59999 ms shows "59".
                    textView.setText(String.valueOf(mills / 1000));
                    // With duration 60 the divisor is 600: 60000 ms gives 100, 30000 gives 50, and
                    // 0 gives 0.
                    long progress = (mills / (duration * 10));
                    progressBar.setProgress((int) progress);
                    timeRemaining = mills;
                }
                else {
                    // cancel() stops further ticks and does not call onFinish, so a paused or
                    // cancelled screen never advances on its own.
                    cancel();
                }

            }

            public void onFinish() {

                // Both preferences default to true, so the whistle and voice play unless the user
                // has turned them off.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }

                if (sharedPref.getBoolean("voz", true)) {
                    String nombre = ejercicioName;
                    ttsManager.initQueue(nombre);
                }

                progressBar.setProgress(0);
                Intent inten = new Intent(Pause_14.this, MainActivity14.class);

                startActivity(inten);
                overridePendingTransition(0, 0);
                // finishAffinity closes this activity and the ones below it in the task, leaving
                // MainActivity14 on top.
                finishAffinity();
            }
        }.start();

        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);

        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog builds and shows itself in its constructor; pausing alongside it
                // keeps the countdown from moving to the next exercise while the dialog is open.
                DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(Pause_14.this);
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

                String appLink = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, appLink);
                sendIntent.setType("text/plain");
                // The chooser lets the user pick the app that receives the plain-text link, and
                // the countdown stays paused meanwhile.
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (sharedPref.getBoolean("voz", true)) {
                    // Announces the resume by voice before the countdown starts again.
                    String text = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text);
                }

                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // Read before cancelling, because the old timer would not tick again afterwards
                // anyway.
                long time = timeRemaining;
                // Cancelling the old timer keeps only one timer running, so repeated presses
                // cannot start two countdowns that would both finish.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Same tick logic as the first timer, but the progress divisor still uses the full
                // duration, so resuming at 30000 ms shows 50 and keeps draining from there.
                countDownTimer = new CountDownTimer(time, 100) {

                    public void onTick(long mills) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(mills / 1000));
                            long progress = (mills / (duration * 10));
                            progressBar.setProgress((int) progress);
                            timeRemaining = mills;
                        }
                        else {
                            cancel();
                        }

                    }

                    // Unlike the first timer, this finish plays no whistle, only the spoken
                    // exercise name.
                    public void onFinish() {

                        if (sharedPref.getBoolean("voz", true)) {
                            String nombre = ejercicioName;
                            ttsManager.initQueue(nombre);
                        }

                        progressBar.setProgress(0);
                        Intent inten = new Intent(Pause_14.this, MainActivity14.class);

                        startActivity(inten);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                }.start();
            }
        });

        ImageView pausaa = (ImageView) findViewById(R.id.pausa);
        pausaa.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Pausing only raises the flag; timeRemaining keeps the last tick's value, which
                // continue later resumes from.
                isPaused = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }
            }
        });

        ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting both flags makes the running timer cancel itself on its next tick, so it
                // cannot open MainActivity14 after the user has gone back.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String ejer = ejercicio0Name;
                    ttsManager.initQueue(ejer);
                }

                Intent left = new Intent(Pause_14.this, MainActivity13.class);

                startActivity(left);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView right = (ImageView) findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skips the rest of the countdown and opens the next exercise at once, closing
                // only this activity with finish().
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String ejer = ejercicioName;
                    ttsManager.initQueue(ejer);
                }

                Intent left = new Intent(Pause_14.this, MainActivity14.class);

                startActivity(left);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        // Built on the application context and kept for the exit dialog, which shows it when the
        // user quits.
        mInterstitialAd = new InterstitialAd(this.getApplicationContext());
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"); //interstitial
        mInterstitialAd.isLoaded();
        // Reloads after every close, so a later exit can show a new ad.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });
        requestNewInterstitial();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts only the GIF; the countdown stays stopped until continue is pressed.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the animation while the screen is not visible.
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back opens the exit dialog instead of leaving, and pauses the countdown like the close
        // button.
        DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Wrapper whose constructor builds and shows the exit dialog; callers do not use the instance
     * afterwards.
     */
    private class DialogCerrarRutina
    {

        private DialogCerrarRutina(final Context context)
        {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so back or a tap outside dismisses it, like the close and continue
            // buttons, and leaves the countdown paused.
            dialog.setCancelable(true);
            // A transparent window background lets the dialog layout's own shape show without the
            // default frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Dismiss only: isPaused stays true, so the user still resumes with the
                    // continue button.
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the workout screen first, then shows the interstitial over it.
                    startActivity(new Intent(getApplicationContext(), Clase10ActivityEntreno9.class));
                    mInterstitialAd.show();
                    // isCanceled stops the countdown so it cannot open the next exercise behind
                    // the exit screen.
                    isCanceled = true;
                    dialog.dismiss();
                    finish();
                }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Returns to the paused rest screen without restarting the timer.
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

        //Anuncios
        private void requestNewInterstitial() {
            // Called once in onCreate and again after each interstitial close, and adds the test
            // device to the request.
            AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
            mInterstitialAd.loadAd(adRequest);
        }

        private void setUpBottomBanner() {
            AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
            mBottomBanner.loadAd(adRequest);
            // Both listener callbacks are empty, so loading or closing the banner changes nothing
            // on screen.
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
            // Guarded in case the layout had no banner view and findViewById returned null.
            if (mBottomBanner != null) {
                mBottomBanner.resume();
            }
        }

        @Override
        public void onPause() {
            super.onPause();
            if (mBottomBanner != null) {
                // Pauses the banner while the activity is in the background.
                mBottomBanner.pause();
            }
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            if (mBottomBanner != null) {
                // Releases the banner when the activity is destroyed, whether it left through
                // finish(), finishAffinity() or the system.
                mBottomBanner.destroy();
            }
        }

}
