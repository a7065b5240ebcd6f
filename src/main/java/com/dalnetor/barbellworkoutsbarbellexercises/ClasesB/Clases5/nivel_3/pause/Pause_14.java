/*
 * Runs a ten-second rest countdown before the exercise named here, then opens MainActivity14 with
 * whistle and spoken cues. onCreate loads the title, the animated GIF and the banner. It builds a
 * timer whose ticks write the seconds and a progress value and save the time left, and it wires
 * buttons that pause, resume, go back to MainActivity13, skip ahead, share, open details or ask to
 * quit. Pausing and quitting work through the shared isPaused and isCanceled flags: a tick that
 * sees either flag set cancels its timer, and resuming builds a fresh timer from timeRemaining. An
 * interstitial ad is loaded up front and shown only when the user confirms leaving the routine.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_3.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_3.Clase5ActivityNivel_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_3.workouts.MainActivity13;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_3.workouts.MainActivity14;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

/**
 * One rest screen of the level 3 routine, wired to the previous screen (MainActivity13) and the
 * next one (MainActivity14).
 */
public class Pause_14 extends AppCompatActivity {

    private GifImageView gifImageView;
    private InterstitialAd mInterstitialAd;
    private SharedPreferences sharedPref;
    private AdView mBottomBanner;

    /**
     * Name spoken when the user steps back to the previous screen, while ejercicioName is spoken
     * whenever this screen hands on to the next one.
     */
    String ejercicio0Name;
    String ejercicioName;
    String ejercicioGif;
    String ejercicioDesc;
    String ejercicioVideo;

    private TTSManager ttsManager = null;
    private ProgressBar progressBar;
    private TextView textView;
    private int duration;
    /**
     * Set by every control that interrupts the rest (info, details, share, pause, close, back,
     * left, right) and cleared only by the continue button.
     */
    private boolean isPaused = false;
    /**
     * Set when the user leaves the screen, either by left, by right or by the exit button in the
     * quit dialog, so that a pending tick cancels the timer.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last unpaused tick, which is the starting length of the timer that
     * the continue button builds.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen is locked to portrait, so rotation does not recreate the activity and restart
        // the countdown.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_giantset);

        // Fixed texts and assets for this screen: the previous exercise's name, this exercise's
        // name, its description, its GIF asset and its video id.
        ejercicio0Name = getResources().getString(R.string.barra_m8_16);
        ejercicioName = getResources().getString(R.string.barra_m8_4);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m8_4);
        ejercicioGif = "barra_m8_4.gif";
        ejercicioVideo = "MN_4wRthxnE";

        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        try {
            // The whole GIF asset is read into a byte array, because GifImageView takes the image
            // as bytes rather than as a stream.
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();

        } catch (IOException ex) {
        }

        ImageView ejer = (ImageView) findViewById(R.id.ejer14);
        ejer.setImageResource(R.drawable.ic_ejercicios);
        ejer.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView image = (ImageView)findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_05);

        // Final copies let the anonymous listener below capture the values as they stand at setup.
        final String titulo1 = ejercicioName;
        final String desc1 = ejercicioDesc;
        final String gif1 = ejercicioGif;
        final String video1 = ejercicioVideo;

        LinearLayout linearLayoutbtn = (LinearLayout) findViewById(R.id.info);
        linearLayoutbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stopping the GIF and setting isPaused makes the next tick cancel the countdown;
                // it resumes only through the continue button.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(Pause_14.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo1);
                intent.putExtra("desc", desc1);
                intent.putExtra("gif", gif1);
                intent.putExtra("video", video1);
                startActivity(intent);
            }
        });

        // Banner
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        TextView preparate = (TextView) findViewById(R.id.textPausa);
        preparate.setText(R.string.preparate);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        String descanso;
        // The rest length is fixed here at ten seconds, parsed from text into duration.
        descanso = "10";
        duration = Integer.parseInt(descanso);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // The bar is rotated half a turn so that it drains from the opposite side as the progress
        // value falls.
        progressBar.setRotation(180);
        textView = (TextView)findViewById(R.id.timer);

        // Speech is set up before any timer or button can queue a spoken cue.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // The total in milliseconds, 10 * 1000 = 10,000, computed in int and widened to long.
        long x  = duration*1000;

        ImageView info = (ImageView) findViewById(R.id.buttonInfoClases);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                DialogInfoGiantSet dialogInfoGiantSet = new DialogInfoGiantSet(Pause_14.this);
            }
        });

        // A tick every 100 ms keeps the seconds label and the bar moving smoothly.
        countDownTimer = new CountDownTimer(x, 100) {
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    // Integer division truncates the value, so 9,950 ms left shows as "9" and the
                    // last second shows as "0".
                    textView.setText(String.valueOf(millisUntilFinished / 1000));

                    // Dividing by duration * 10 turns the time left into a 100-to-0 scale: 10,000
                    // / 100 = 100 at the start, and 7,500 / 100 = 75 a quarter of the way through.
                    int progress = (int) (millisUntilFinished / ((duration) * 10));
                    progressBar.setProgress(progress);
                    // Only unpaused ticks save the time left, so a resume starts from the last
                    // value shown.
                    timeRemaining = millisUntilFinished;
                }
                else {
                    // The first tick after a pause or a cancel stops this timer; the field keeps
                    // its last timeRemaining.
                    cancel();
                }
            }

            public void onFinish() {

                // Both "pito" and "voz" default to true, so the whistle and the speech stay on
                // unless the preference has been saved as false.
                if (sharedPref.getBoolean("pito", true)) {SoundPool.playWhistle(getApplicationContext());}
                if (sharedPref.getBoolean("voz", true)) {  String y = ejercicioName;
                    ttsManager.initQueue(y); }

                progressBar.setProgress(0);
                Intent intent = new Intent(Pause_14.this, MainActivity14.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // finishAffinity closes the whole task's stack, so pressing back on the next
                // exercise does not return to this rest screen.
                finishAffinity();
            }
        };

        countDownTimer.start();

        ImageView close = (ImageView) findViewById(R.id.buttonClose);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog shows itself in its constructor; the GIF and the timer are paused
                // behind it.
                new DialogCerrarRutina(Pause_14.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView shared = (ImageView) findViewById(R.id.buttonShare);
        shared.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused = true;

                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Share with"));
            }
        });

        ImageView buttonConti = (ImageView) findViewById(R.id.continuar);
        buttonConti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The continue button announces the resume, restarts the GIF, clears both flags
                // and then builds a new timer from timeRemaining.
                if (sharedPref.getBoolean("voz", true)) { String z = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(z); }

                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                long y = timeRemaining;

                // Any earlier timer is cancelled before the field is replaced, so only the new one
                // drives the label and the bar.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Same tick logic as the first timer, so pausing and resuming can repeat any
                // number of times, each time from the latest timeRemaining.
                countDownTimer = new CountDownTimer(y, 100) {
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));

                            int progress = (int) (millisUntilFinished / ((duration) * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        }
                        else {
                            cancel();
                        }
                    }

                    // This finish speaks the exercise name but plays no whistle, unlike the finish
                    // of the first timer.
                    public void onFinish() {
                        if (sharedPref.getBoolean("voz", true)) { String y = ejercicioName;
                            ttsManager.initQueue(y); }

                        progressBar.setProgress(0);
                        Intent intent = new Intent(Pause_14.this, MainActivity14.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                };

                countDownTimer.start();

            }
        });

        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pause only sets the flag; the running timer stops itself on its next tick,
                // within about 100 ms.
                gifImageView.stopAnimation();
                isPaused = true;

                if (sharedPref.getBoolean("voz", true)) { String z = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(z); }
            }
        });

        ImageView izquierda = (ImageView) findViewById(R.id.left);
        izquierda.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both flags are set before leaving so that the running timer cancels itself
                // instead of reaching onFinish and opening MainActivity14.
                isPaused = true;
                isCanceled = true;


                if (sharedPref.getBoolean("voz", true)) { String z = ejercicio0Name;
                    ttsManager.initQueue(z); }

                Intent intent = new Intent(Pause_14.this, MainActivity13.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // finish closes only this screen, unlike the natural end of the countdown, which
                // clears the whole stack.
                finish();
            }
        });

        ImageView derecha = (ImageView) findViewById(R.id.right);
        derecha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Skipping ahead goes straight to MainActivity14 without waiting for the countdown
                // or playing the whistle.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) { String y = ejercicioName;
                    ttsManager.initQueue(y); }

                Intent intent = new Intent(Pause_14.this, MainActivity14.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        // The interstitial is built once per screen and reused; it is shown only from the quit
        // dialog.
        mInterstitialAd = new InterstitialAd(getApplicationContext());

        mInterstitialAd.setAdUnitId("YOUR_AD_UNIT_ID");
        mInterstitialAd.isLoaded();

        // After an ad is closed the next one is requested, so a later show finds one loading or
        // loaded.
        mInterstitialAd.setAdListener(new AdListener() {
                                          @Override
                                          public void onAdClosed() {
                                              requestNewInterstitial();
                                          }
                                      }

        );

        // The first ad is requested during creation so it can be ready before the user quits.
        requestNewInterstitial();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The GIF animation follows visibility, starting here and stopping in onStop.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed(){
        // Back is overridden without calling super, so it opens the quit confirmation and pauses
        // the countdown instead of closing the screen.
        new DialogCerrarRutina(Pause_14.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Each request is built with the DEVICE_ID test device.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mInterstitialAd.loadAd(adRequest);
    }

    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";

    /**
     * An inner class, so its buttons use the activity's interstitial, its isCanceled flag and
     * finish.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(final Context context) {
            final Dialog mDialog = new Dialog(context);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // The dialog is cancelable; dismissing it by back or by touch leaves the countdown
            // paused until the continue button is pressed.
            mDialog.setCancelable(true);
            mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mDialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView) mDialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) mDialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) mDialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Leaving starts the level screen, shows the interstitial, sets isCanceled so
                    // the stopped timer cannot resume through a tick, and then finishes this
                    // activity.
                    startActivity(new Intent(getApplicationContext(), Clase5ActivityNivel_3.class));
                    mInterstitialAd.show();
                    isCanceled = true;
                    mDialog.dismiss();
                    finish();
                }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing only closes the dialog; isPaused stays true, so the rest resumes
                    // through the screen's continue button.
                    mDialog.dismiss();

                }
            });

            mDialog.show();
        }
    }

    private void setUpBottomBanner() {
        // The banner uses the same test-device request as the interstitial.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        mBottomBanner.loadAd(adRequest);
        // Set an AdListener on the AdView to respond to lifecycle events.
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
        // The null checks guard the banner calls in case the view lookup returned no banner.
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
        // The banner is destroyed with the activity, after pause and resume have tracked its
        // lifecycle.
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }
}
