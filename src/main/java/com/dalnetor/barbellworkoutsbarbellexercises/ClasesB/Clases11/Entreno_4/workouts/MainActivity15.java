/*
 * Runs one timed barbell exercise screen: it shows the exercise title, an animated GIF from the
 * app assets and a countdown whose seconds and progress bar update every 100 ms. Pausing works
 * through shared flags: pause, info, share and close set isPaused, and the running timer cancels
 * itself on its next tick. Continue then starts a new timer from the saved remaining time. When
 * the count reaches zero, the screen marks itself finished, optionally whistles and speaks, and
 * ignores further continue presses. Banner and interstitial ads are loaded alongside, and exiting
 * through the close dialog shows the interstitial.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_4.workouts;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_4.Clase11ActivityEntreno4;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_4.DialogInfoClases11Entreno4;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_4.pause.Pause_15;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity15 extends AppCompatActivity {

    /**
     * Started in onStart and stopped in onStop, and also stopped by every button that pauses the
     * workout.
     */
    private GifImageView gifImageView;
    private SharedPreferences sharedPref;
    private ProgressBar progressBar;
    /**
     * Exercise length in seconds; it is used both to build the first timer and to scale the
     * progress bar.
     */
    private int duration;
    private TextView textView;
    private TTSManager ttsManager = null;
    /**
     * Read only inside onTick, so setting it stops the countdown on the next tick rather than at
     * once.
     */
    private boolean isPaused = false;
    /**
     * Set by the back-arrow and exit paths as well as by pausing; continue clears it so the new
     * timer can run.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last tick that updated the views; continue restarts the timer from
     * this value.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    /**
     * Set only in onCountdownFinish and never cleared, so continue does nothing after the exercise
     * ends.
     */
    private boolean isFinished = false;
    private AdView mBottomBanner;

    /**
     * Every AdRequest built in this class registers this ID as a test device.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    private InterstitialAd mInterstitialAd;

    /**
     * These four values feed the title, the GIF asset, the detail screen extras and the spoken
     * exit message.
     */
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks the screen to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider);

        ejercicioName = getString(R.string.barra_m8_9);
        ejercicioDesc = getString(R.string.Desc_barra_m8_9);
        ejercicioGif = "barra_m8_9.gif";
        ejercicioVideo = "psuFzZ1UwhE";

        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        ImageView clasesB = (ImageView) findViewById(R.id.image);
        clasesB.setImageResource(R.drawable.clases_b_11);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // Reads the whole asset into memory before handing it to the view; if the read throws, the
        // GIF stays empty and setup carries on.
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {

        }

        // Final copies so the anonymous listener below can capture them.
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String g = ejercicioGif;
        final String v = ejercicioVideo;

        final LinearLayout info = (LinearLayout) findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                sharedPref = PreferenceManager.getDefaultSharedPreferences(MainActivity15.this);
                // Stops the countdown on its next tick while the detail screen is shown; resuming
                // needs the continue button.
                isPaused = true;

                Intent intent = new Intent(MainActivity15.this, DetailActivityClases.class);

                intent.putExtra("titulo", titu);
                intent.putExtra("desc", des);
                intent.putExtra("gif", g);
                intent.putExtra("video", v);

                startActivity(intent);
            }
        });


        ImageView ejer15 = (ImageView) findViewById(R.id.ejer15);
        ejer15.setImageResource(R.drawable.ic_tool_8);


        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Fixed at 35 seconds, so the first timer below runs for 35000 ms.
        String tiempo_entrenamiento = "35";
        duration = Integer.parseInt(tiempo_entrenamiento);

        //INFO_DEL_EJERCICIO
        ImageView buttonInfo = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                // Halts the countdown while the info dialog is up; the dialog instance is not
                // kept.
                isPaused = true;
                DialogInfoClases11Entreno4 dialogInfoClases11Entreno4 = new DialogInfoClases11Entreno4(MainActivity15.this);

            }
        });

        //BANER_ADD '
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        //CONTINUAR
        ImageView buttonContinuar = (ImageView) findViewById(R.id.continuar);
        buttonContinuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Once the countdown has ended, continue must not restart it from the stale
                // timeRemaining.
                if (isFinished) {
                    return;
                }
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // Resumes from the last saved tick, for example 17400 ms if the pause came at
                // about 17.4 seconds.
                long d = timeRemaining;
                // Each press starts a fresh timer and cancels the old one first, so only one
                // writes the views.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(d, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // A paused or cancelled timer stops itself here and leaves timeRemaining
                        // at its last value for the next continue.
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // With duration 35 the divisor is 350, so 35000 ms gives 100 and 17500
                            // ms gives 50, falling toward 0.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        }
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();
                // Spoken cues play unless the "voz" preference is set to false.
                if (sharedPref.getBoolean("voz", true)) {
                    String alertStart = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(alertStart);
                }
            }
        });

        //PAUSA
        ImageView buttonPausa = (ImageView) findViewById(R.id.pausa);
        buttonPausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    String alertPause = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(alertPause);
                }
                // The timer keeps running until its next tick sees this flag, at most about 100 ms
                // later.
                isPaused = true;
            }
        });


        //ATRAS

        ImageView buttonLeft = (ImageView) findViewById(R.id.left);
        buttonLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;
                // isCanceled also stops the timer; the activity then finishes and hands over to
                // the pause screen.
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String alertPausa = getResources().getString(R.string.pausa);
                    String ejercicioTitulo = ejercicioName;
                    String alertStart = alertPausa + ejercicioTitulo;

                    // Speaks the pause phrase followed directly by the exercise name.
                    ttsManager.initQueue(alertStart);
                }
                Intent intent = new Intent(MainActivity15.this, Pause_15.class);
                startActivity(intent);
                // Switches to the pause screen with no transition animation.
                overridePendingTransition(0, 0);
                finish();

            }
        });

        //ADELANTE

        ImageView buttonRight = (ImageView) findViewById(R.id.right);
        // The forward button is hidden, so back and continue are the only moves from this screen.
        buttonRight.setVisibility(View.GONE);

        //CERRAR
        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Building the dialog shows it at once; the isPaused line below stops the timer
                // behind it.
                DialogCerrarRutina mensaje = new DialogCerrarRutina (MainActivity15.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });
        //SHARE

        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT,"https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        //PROGRRESBAR
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Turned 180 degrees so the bar shrinks from the other side as the progress value falls.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);
        // The click listeners above use ttsManager; they cannot fire before onCreate returns, so
        // it is always set by then.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // 35 seconds times 1000 gives 35000 ms, with a tick every 100 ms.
        long d = duration * 1000;
        // First timer; it starts counting as soon as the screen is created, with no press needed.
        countDownTimer = new CountDownTimer(d, 100) {
            @Override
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

            @Override
            public void onFinish() {
                onCountdownFinish();
            }
        }.start();

        //ADDINTERST
        mInterstitialAd = new InterstitialAd(getApplicationContext());
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        mInterstitialAd.isLoaded();
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Loads a fresh ad after each one is closed, so a later exit can show another.
                requestNewInterstitial();
            }
        });
        requestNewInterstitial();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the GIF whenever the screen becomes visible again, even while the countdown is
        // still paused.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }


    @Override
    public void onBackPressed() {
        // Back does not leave directly; it pauses the workout and asks through the close dialog.
        DialogCerrarRutina mensaje = new DialogCerrarRutina (MainActivity15.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Builds and shows the exit confirmation in its constructor; the object itself is never used
     * after that.
     */
    private class DialogCerrarRutina {

        //CUADRO DE DIALOGO
        private DialogCerrarRutina(final Context c){

            final Dialog dialog = new Dialog(c);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Tapping outside or pressing back dismisses it, which leaves the workout paused.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);


            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // Dismissing only closes the dialog; the countdown stays stopped until
                    // continue is pressed on the screen.
                    dialog.dismiss();
                }
            });
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // Opens the workout list; setting isCanceled stops any countdown that is still
                    // running.
                    startActivity(new Intent(getApplicationContext(), Clase11ActivityEntreno4.class));
                    // Shows whatever interstitial has been loaded by requestNewInterstitial.
                    mInterstitialAd.show();
                    isCanceled = true;
                    dialog.dismiss();
                    // Closes this screen so back from the workout list does not return to it.
                    finish();
                }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // Same effect as the close icon: the dialog goes away and the workout stays
                    // paused.
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }
    private void onCountdownFinish() {
        // Set first so a continue press arriving during the cues below is already ignored.
        isFinished = true;
        // Empties the bar and replaces the seconds with the end text.
        progressBar.setProgress(0);
        textView.setText(R.string.end);
        gifImageView.stopAnimation();
        // The whistle plays unless the "pito" preference is set to false.
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }
        if (sharedPref.getBoolean("voz", true)) {
            String alertStart = getResources().getString(R.string.end);
            ttsManager.initQueue(alertStart);
        }

    }
    //ADDINTERST

    private void requestNewInterstitial() {
        // Called once from onCreate and again after each interstitial closes.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mInterstitialAd.loadAd(adRequest);
    }

    //BANNER_ADD

    private void setUpBottomBanner()
    {
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();

        mBottomBanner.loadAd(adRequest);
        // The listener callbacks are empty, so the banner's load and close events cause no action
        // here.
        mBottomBanner.setAdListener(new AdListener()
        {
            @Override
            public void onAdLoaded()
            {

            }

            @Override
            public void onAdClosed() {
            }
        });
    }
    @Override
    public void onResume()
    {
        super.onResume();
        // Forwards the activity lifecycle to the banner so it can pause, resume and release its
        // work.
        if (mBottomBanner != null)
        {
            mBottomBanner.resume();
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        if (mBottomBanner != null)
        {
            mBottomBanner.pause();
        }
    }

    @Override public void onDestroy()
    {
        super.onDestroy();
        if (mBottomBanner != null)
        {
            mBottomBanner.destroy();
        }
    }



}
