/*
 * Runs one timed exercise screen: it shows the exercise title and an animated GIF, then counts
 * down a fixed number of seconds on a text label and an inverted progress bar before moving on to
 * the Pause_2 screen. Pausing is cooperative: the buttons set the isPaused or isCanceled flags,
 * and the running timer cancels itself on its next tick. timeRemaining keeps the last ticked
 * value, so the continue button can start a new timer from that point. Spoken cues go through a
 * TTSManager and a whistle through SoundPool, and each is switched by a preference that defaults
 * to on ("voz", "pito"). A bottom banner and an interstitial ad are loaded in onCreate, and the
 * interstitial is shown when the user leaves through the close-routine dialog.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_11.workouts;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_11.Clase12ActivityEntreno11;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_11.DialogInfoClase12Entreno11;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_11.pause.Pause_2;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity1 extends AppCompatActivity {

    /**
     * Test device identifier passed to both the banner and the interstitial ad requests.
     */
    public static final String DEVICE_ID =
            "YOUR_TEST_DEVICE_ID";
    private TextView textView;
    private ProgressBar progressBar;
    private SharedPreferences sharedPref;
    /**
     * Texts for the current exercise. ejercicioNext is appended to the pause cue that is spoken
     * when the countdown ends or the exercise is skipped.
     */
    String ejercicioName;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioDesc;
    String ejercicioNext;
    private GifImageView gifImageView;
    private AdView mBottomBanner;
    /**
     * Exercise length in seconds. It sets the start value of the first timer and scales every
     * progress calculation.
     */
    private int duration;
    private TTSManager ttsManager = null;
    /**
     * Set by any control that interrupts the exercise. The running timer reads it on each tick and
     * cancels itself, so a pause takes effect within about 100 ms rather than at once.
     */
    private boolean isPaused = false;
    /**
     * Set when the user skips or opens the close dialog from the back arrow. It also cancels the
     * timer on its next tick, and continuar clears it again.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the most recent tick that was not cancelled. continuar uses it as the
     * start value of the resumed timer. It stays 0 until the first tick runs.
     */
    private long timeRemaining = 0;
    /**
     * The timer that currently drives the display. continuar replaces it each time it is pressed.
     */
    private CountDownTimer countDownTimer;

    /**
     * Interstitial ad shown from the close-routine dialog. It is reloaded after every close so
     * that a fresh one is ready.
     */
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks the screen to portrait.
        setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView (R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        // The same string resource fills both the title and the next-exercise text.
        ejercicioName = getResources().getString(R.string.barra_m8_1);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m8_1);
        ejercicioGif = "barra_m8_1.gif";
        ejercicioVideo = "EM6dZSEsgFk";
        ejercicioNext = getResources().getString(R.string.barra_m8_1);


        ImageView imagen = (ImageView)findViewById(R.id.image);
        imagen.setImageResource(R.drawable.clases_b_12);
         TextView titulo = (TextView)findViewById(R.id.titulo);
        titulo.setText(ejercicioName);


        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        try {
            // Reads the whole GIF from the app's assets into memory for the view. If the asset
            // cannot be read, the view stays without an animation and setup continues.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }


        // Final copies of the current texts for the info click handler below.
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String g = ejercicioGif;
        final String v = ejercicioVideo;
        ImageView ejercicio1 = (ImageView)findViewById(R.id.ejer1);ejercicio1.setImageResource(R.drawable.ic_tool_8);



        LinearLayout info = (LinearLayout) findViewById (R.id.info);
        // Opens the detail screen with the title, description, GIF file name and video id as
        // extras. It first stops the animation and pauses the timer, so the countdown does not run
        // while the user reads.
        info.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick (View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent (MainActivity1.this, DetailActivityClases.class);
                intent.putExtra ("titulo", titu);
                intent.putExtra("desc", des);
                intent.putExtra ("gif", g);
                intent.putExtra ("video", v);
                startActivity (intent);
            }
        });

        // The default shared preferences hold the "voz" (spoken cues) and "pito" (whistle)
        // switches. Both read as true when the key has never been set.
        sharedPref = PreferenceManager.getDefaultSharedPreferences (this);

        String durationString = "35";
        // The duration is 35 seconds, so the first timer starts at 35000 ms.
        duration = Integer.parseInt (durationString);

        ImageView buttonInfoClases = (ImageView)findViewById(R.id.buttonInfoClases);
         buttonInfoClases.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // Pauses the exercise before the info dialog is
                                                // built.
                                                gifImageView.stopAnimation();
                                                isPaused = true;
                                                DialogInfoClase12Entreno11 dialog = new DialogInfoClase12Entreno11(MainActivity1.this);
                                            }
                                        });


    mBottomBanner = (AdView)findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();




        ImageView continuar = (ImageView)findViewById(R.id.continuar);
        // Resumes after a pause or a dialog: it restarts the GIF, clears both flags and starts a
        // fresh timer from timeRemaining that ticks every 100 ms.
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Cancels any earlier timer first, so two timers never update the same views at
                // once.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(timeRemaining, 100) {


                    @Override
                    public void onTick(long l) {
                        // do something every 100 milliseconds.

                        if (isPaused || isCanceled)
                            // If the user request to cancel or paused the
                            // CountDownTimer we will cancel the current instance.

                        {
                            cancel();
                        } else {
                            // The label shows whole seconds rounded down; for example, l = 17500
                            // shows 17.
                            textView.setText(String.valueOf(l / 1000));
                            // Progress is the milliseconds divided by duration times 10. With
                            // duration 35, l = 35000 gives 100 and l = 17500 gives 50, so the bar
                            // falls from 100 toward 0.
                            int progress = (int) (l / (duration * 10));
                            progressBar.setProgress(progress);
                            // Storing l only on ticks that were not cancelled keeps the resume
                            // point at the last value shown.
                            timeRemaining = l;
                        }

                    }

                    @Override
                    public void onFinish() {
                        // When the task is over we will simply onFinish()
                        onCountdownFinish();
                    }

                }.start();


                // Announces the resume only when spoken cues are on.
                if (sharedPref.getBoolean("voz", true)) {
                    Resources res = getResources();
                    String msg = res.getString(R.string.sn_weiter);
                    ttsManager.initQueue(msg);
                }

            }
        });

         ImageView pausar = (ImageView)findViewById(R.id.pausa);
         // Pause stops the animation, speaks the pause cue if cues are enabled and sets isPaused.
         // The timer itself stops on its next tick.
         pausar.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 gifImageView.stopAnimation();


                 if (sharedPref.getBoolean("voz", true)) {
                     Resources res = getResources();
                     String msg = res.getString(R.string.sn_pause);
                     ttsManager.initQueue(msg);
                 }

                 isPaused = true;

             }
         });


        ImageView left = (ImageView) findViewById(R.id.left);
        // The back arrow opens the close-routine dialog and sets both flags, so the timer stops.
        // Choosing continue in the dialog only dismisses it, and the countdown resumes only
        // through the continue button.
        left.setOnClickListener(new View.OnClickListener() {
                                                  @Override
                                                  public void onClick(View v) {


                                                       DialogCerrarRutina dialog = new DialogCerrarRutina(MainActivity1.this);

                                                      gifImageView.stopAnimation();
                                                      isPaused = true;
                                                      isCanceled = true;


                                                  }
                                              });

                                              ImageView skip = (ImageView)findViewById(R.id.right);
                                              // Skip stops the timer through both flags, speaks
                                              // the pause cue plus the next exercise if cues are
                                              // on, and opens Pause_2 with no transition
                                              // animation. Unlike onCountdownFinish, it plays no
                                              // whistle and does not finish this activity.
                                              skip.setOnClickListener(new View.OnClickListener() {
                                                  @Override
                                                  public void onClick(View v) {
                                                      isPaused = true;
                                                      isCanceled = true;
                                                      if (sharedPref.getBoolean("voz", true)) {
                                                          Resources res = getResources();
                                                          String msg = res.getString(R.string.pausa);
                                                          String msg2 = ejercicioNext;
                                                          ttsManager.initQueue(msg+msg2);
                                                      };
                                                      Intent intent = new Intent (MainActivity1.this, Pause_2.class);
                                                      startActivity(intent);
                                                      overridePendingTransition(0, 0);

                                                  }
                                              });
                                              ImageView buttonCerrar = (ImageView)findViewById(R.id.buttonClose);
                                              // The close button opens the same dialog as the back
                                              // arrow, but sets only isPaused.
                                              buttonCerrar.setOnClickListener(new View.OnClickListener() {
                                                  @Override
                                                  public void onClick(View v) {

                                                      DialogCerrarRutina dialog = new DialogCerrarRutina(MainActivity1.this);
                                                      gifImageView.stopAnimation();
                                                      isPaused = true;

                                                  }
                                              });


                                              ImageView buttonShare = (ImageView)findViewById(R.id.buttonShare);
                                              // Pauses the exercise and sends a fixed plain-text
                                              // message through the system share chooser.
                                              buttonShare.setOnClickListener(new View.OnClickListener() {
                                                  @Override
                                                  public void onClick(View v) {
                                                      gifImageView.stopAnimation();
                                                      isPaused = true;

                                                      Intent sendIntent = new Intent();
                                                      sendIntent.setAction(Intent.ACTION_SEND);
                                                      sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                                                      sendIntent.setType("text/plain");
                                                      startActivity(Intent.createChooser(sendIntent, "Share with"));

                                                  }
                                              });

                                              progressBar = (ProgressBar)findViewById(R.id.progressBar);
                                                      // Turned 180 degrees, so the bar empties toward the
                                                      // opposite edge from its default drawing.
                                                      progressBar.setRotation(180);
                                              textView = (TextView)findViewById(R.id.timer);
                                                      // The speech engine is created here, after the
                                                      // listeners above. They use it only when clicked,
                                                      // and by then it exists.
                                                      ttsManager =

                                                      new TTSManager();
                                                      ttsManager.init(this);


                                              // Converting duration from second to millis
                                              final long durationMillis = duration * 1000;
                                              // The first countdown runs 35000 ms from the
                                              // 35-second duration and ticks every 100 ms. It uses
                                              // the same pause, display and finish logic as the
                                              // resume timer.
                                              countDownTimer = new CountDownTimer(durationMillis, 100) {

                                                  @Override
                                                  public void onTick(long l) {
                                                      if (isPaused || isCanceled)
                                                          // If the user request to cancel or paused the
                                                          // CountDownTimer we will cancel the current instance.
                                                      {
                                                          cancel();
                                                      } else {
                                                          textView.setText(String.valueOf(l / 1000));
                                                          int progress = (int) (l / (duration * 10));
                                                          progressBar.setProgress(progress);
                                                          timeRemaining = l;
                                                      }
                                                  }

                                                  @Override
                                                  public void onFinish() {
                                                      // When the task is over we will simply onFinish()
                                                      onCountdownFinish();
                                                  }
                                              }.start();



    mInterstitialAd = new InterstitialAd(getApplicationContext());
        mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");

        boolean loaded = mInterstitialAd.isLoaded();


        // A new interstitial is requested each time one is closed, so a later show has an ad to
        // display.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();

            }
        });

        // Starts the first interstitial load as soon as the activity is created.
        requestNewInterstitial();
}

    @Override
    protected void onStart() {
        super.onStart();
        // The GIF animates only while the activity is visible, and onStop stops it again.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override public void onBackPressed() {
        // The back key opens the close-routine dialog instead of leaving, and pauses the exercise
        // while the dialog is shown.
        DialogCerrarRutina dialog = new DialogCerrarRutina(MainActivity1.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }



    /**
     * Builds and shows the close-routine dialog in its constructor, so creating an instance is all
     * a caller needs to do. The close icon and the continue button only dismiss it and leave the
     * timer paused, while the exit button leaves the workout.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina (Context activity) {
            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature (Window.FEATURE_NO_TITLE);
            dialog.setCancelable (true);
            // A transparent window background means only the dialog layout's own shape is drawn.
            dialog.getWindow ().setBackgroundDrawable (new ColorDrawable (android.graphics.Color.TRANSPARENT));
            dialog.setContentView (R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView) dialog.findViewById (R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById (R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById (R.id.buttonContinuar);

            buttonCerrar.setOnClickListener (new View.OnClickListener () {
                @Override
                public void onClick (View v) {
                    dialog.dismiss ();
                }
            });

            buttonSalir.setOnClickListener (new View.OnClickListener () {
                @Override
                public void onClick (View v) {
                    // Opens the workout list and sets isCanceled so the timer stops.
                    startActivity (new Intent(getApplicationContext(),  Clase12ActivityEntreno11.class));
                        // The interstitial is shown after the workout list has been started.
                        // finish() then removes this screen, so back does not return to it.
                        mInterstitialAd.show();
                        isCanceled = true;
                        dialog.dismiss();
                        finish();
                }
            });

            buttonContinuar.setOnClickListener (new View.OnClickListener () {
                @Override
                public void onClick (View v) {
                    dialog.dismiss ();
                }
            });


            dialog.show ();
        }
    }


    /**
     * Ends the exercise in order: it empties the bar, plays the whistle if "pito" is on and speaks
     * the pause cue followed by the next exercise if "voz" is on. It then opens Pause_2 without a
     * transition and finishes this activity, so back does not return to a finished countdown.
     */
    private void onCountdownFinish() {

        progressBar.setProgress(0);
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }
        if (sharedPref.getBoolean("voz", true)) {
            Resources res = getResources();
            String msg = res.getString(R.string.pausa);
            String msg2 = ejercicioNext;
            ttsManager.initQueue(msg+msg2);
        };
        Intent intent = new Intent (MainActivity1.this, Pause_2.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }


    /**
     * Loads the bottom banner with a request that registers DEVICE_ID as a test device. Its
     * listener callbacks do nothing.
     */
    private void setUpBottomBanner () {
        // Standard ad.
        AdRequest adRequest = new AdRequest.Builder ().addTestDevice ( DEVICE_ID
        ).build ();

        mBottomBanner.loadAd (adRequest);
        mBottomBanner.setAdListener (new AdListener () {
            @Override
            public void onAdLoaded () {
            }

            @Override
            public void onAdClosed () {
                //  Code to be executed when the user has finished the overlay ad and has returned to the original activity.
            }
        });

    }

    @Override
    public void onResume () {
        super.onResume ();
        // The banner receives the activity's resume, pause and destroy events, each guarded by a
        // null check on the banner view.
        if (mBottomBanner != null) {
            mBottomBanner.resume ();
        }
    }

    @Override
    public void onPause () {
        super.onPause ();
        if (mBottomBanner != null) {
            mBottomBanner.pause ();
        }
    }

    @Override
    public void onDestroy () {
        super.onDestroy ();
        if (mBottomBanner != null) {
            mBottomBanner.destroy ();
        }
    }

    /**
     * Builds a request with the test device and starts loading the interstitial. It is called when
     * the activity is created and again after each close.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mInterstitialAd.loadAd(adRequest);
    }

}
