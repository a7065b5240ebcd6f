/*
 * Runs one timed barbell exercise screen: it shows the exercise title and an animated GIF read
 * from assets, counts down 35 seconds on a text label and progress bar, and then moves to the
 * Pause_4 rest screen. The flags isPaused and isCanceled and the field timeRemaining are shared
 * between the countdown callbacks and the button listeners. A button sets a flag, and the next
 * tick of the running timer sees it and cancels itself. The resume button then builds a new timer
 * from timeRemaining. The left and right arrows jump to Pause_3 or Pause_4, and closing goes
 * through a confirmation dialog that returns to the routine overview, with banner and interstitial
 * ads around it.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_3.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_3.Clase8ActivityEntreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_3.pause.Pause_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_3.pause.Pause_4;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity3 extends AppCompatActivity {


    /**
     * Set by every button that stops the countdown and read on each tick; a tick that sees it true
     * cancels the timer instead of updating the views.
     */
    private boolean isPaused = false;
    private int duration;
    /**
     * Set when the user leaves the screen by an arrow or the exit dialog, so any tick still
     * delivered cancels rather than touching views.
     */
    private boolean isCanceled = false;
    /**
     * Last millisUntilFinished seen by a tick, and the start value of the timer built on resume. A
     * pause therefore loses at most one 100 ms tick.
     */
    private long timeRemaining = 0;
    private CountDownTimer timer;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;


    private ProgressBar progressBar;
    private TextView textView;
    private SharedPreferences sharedPref;
    private GifImageView gifImageView;
    private InterstitialAd mInterstitialAd;

    private TTSManager ttsManager = null;

    private AdView mBottomBanner;

    /**
     * Passed to both ad requests through addTestDevice.
     */
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";




      @Override
      protected void onCreate(Bundle savedInstanceState) {
          super.onCreate(savedInstanceState);

          setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
          setContentView(R.layout.activity_clase_ejercicio_giantset);

          // Give the ejercicio a name
          ejercicioName = getResources().getString(R.string.barra_m3_22);
          ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_22);
          ejercicioGif = "barra_m3_22.gif";
          ejercicioVideo = "KAyAw02knWM";
          ejercicioNext = getResources().getString(R.string.barra_m3_1);

          ImageView imageFruit = (ImageView) findViewById(R.id.image);
          imageFruit.setImageResource(R.drawable.clases_b_08);
          TextView name = (TextView) findViewById(R.id.titulo);
          name.setText(ejercicioName);
          // Loading an Animated Gif from assets
          gifImageView = (GifImageView) findViewById(R.id.gifImageView);
          try {
              InputStream inputStream = getAssets().open(ejercicioGif);
              byte[] bytes = IOUtils.toByteArray(inputStream);
              gifImageView.setBytes(bytes);
              gifImageView.startAnimation();
          } catch (IOException ex) {
          }

          // Final local copies that the info listener below captures and puts into the detail
          // intent.
          final String ejercicio = ejercicioName;
          final String desc = ejercicioDesc;
          final String gif = ejercicioGif;
          final String video = ejercicioVideo;

          ImageView herramienta = (ImageView) findViewById(R.id.ejer3);
          herramienta.setImageResource(R.drawable.ic_tool_8);

          LinearLayout text = (LinearLayout) findViewById(R.id.info);
          text.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View arg0) {

                  gifImageView.stopAnimation();
                  // Pausing before the detail screen opens means the countdown does not keep
                  // running behind it.
                  isPaused = true;
                  final Intent detailIntent = new Intent(MainActivity3.this,
                          DetailActivityClases.class);
                  detailIntent.putExtra("titulo", ejercicio);
                  detailIntent.putExtra("desc", desc);
                  detailIntent.putExtra("gif", gif);
                  detailIntent.putExtra("video", video);
                  startActivity(detailIntent);
              }
          });

          sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

          // The exercise length is fixed at 35 seconds. The countdown, the seconds label and the
          // progress scale are all derived from it.
          String durationString = "35";
          duration = Integer.parseInt(durationString);




          ImageView cuadro = (ImageView) findViewById(R.id.buttonInfoClases);
          cuadro.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View arg0) {
                  gifImageView.stopAnimation();
                  isPaused = true;

                    // The created dialog object is not kept; only the pause above matters to this
                    // screen.
                    new DialogInfoGiantSet(MainActivity3.this);

              }
          });

          mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
          setUpBottomBanner();


          ImageView button1 = (ImageView) findViewById(R.id.continuar);
          button1.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View arg0) {

                  // Resumes the GIF and clears both flags, so ticks of the new timer update the
                  // views again.
                  gifImageView.startAnimation();
                  isPaused = false;

                  isCanceled = false;
                  // Each resume builds a fresh timer from the saved time. The previous timer is
                  // cancelled first. If resume is pressed before any tick has run, timeRemaining
                  // is still 0.
                  if (timer != null) {
                      timer.cancel();
                  }
                  timer = new CountDownTimer(timeRemaining, 100) {
                      @Override
                      public void onTick(long millisUntilFinished) {

                          if (isPaused || isCanceled) {
                              cancel();
                          } else {

                              // Integer division truncates, so 34999 ms left shows as 34.
                              textView.setText("" + millisUntilFinished / 1000);
                              // Divides by duration * 10 so the result is a percentage of the full
                              // length: with 35 s the divisor is 350, 35000 ms gives 100 and 17500
                              // ms gives 50.
                              int progress = (int) (millisUntilFinished / (duration * 10));
                              progressBar.setProgress(progress);

                              timeRemaining = millisUntilFinished;
                          }

                      }

                      @Override
                      public void onFinish() {
                          onCountdownFinish();
                      }
                  };
                  timer.start();

                  // The voice preference defaults to on when never saved. ttsManager is created
                  // later in onCreate, but before any click can arrive.
                  if (sharedPref.getBoolean("voz", true)) {
                      String weiter = getResources().getString(R.string.sn_weiter);

                      ttsManager.initQueue(weiter);

                  }

              }
          });


          ImageView button2 = (ImageView) findViewById(R.id.pausa);
          button2.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View arg0) {

                  // Pause only stops the GIF, speaks and sets the flag. The timer itself is
                  // cancelled by its next tick, at most 100 ms later.
                  gifImageView.stopAnimation();

                  if (sharedPref.getBoolean("voz", true)) {
                      String weiter = getResources().getString(R.string.sn_pause);

                      ttsManager.initQueue(weiter);

                  }
                  isPaused = true;

              }
          });


          ImageView button3 = (ImageView) findViewById(R.id.left);
          button3.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View arg0) {


                  // Both flags are set before leaving, so the old timer cancels on its next tick
                  // instead of reaching onFinish and starting a second screen.
                  isPaused = true;
                  isCanceled = true;
                  if (sharedPref.getBoolean("voz", true)) {

                      String siguiente1 = getResources().getString(R.string.pausa);
                      String siguiente2 = ejercicioName;

                      ttsManager.initQueue(siguiente1 + siguiente2);

                  }

                  final Intent PauseBarbellshoulderpressIntent = new Intent(MainActivity3.this,
                          Pause_3.class);

                  startActivity(PauseBarbellshoulderpressIntent);
                  // Zero animations make the switch to the rest screen instant.
                  overridePendingTransition(0, 0);
                  // Finishing removes this exercise from the back stack, so back from the pause
                  // screen does not return here.
                  finish();

              }
          });

          ImageView button4 = (ImageView) findViewById(R.id.right);
          button4.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View arg0) {

                  // Same exit path as the left arrow, but it announces and opens the next
                  // exercise's rest screen, Pause_4. That is also where the countdown ends on its
                  // own.
                  isPaused = true;
                  isCanceled = true;
                  if (sharedPref.getBoolean("voz", true)) {

                      String siguiente1 = getResources().getString(R.string.pausa);
                      String siguiente2 = ejercicioNext;

                      ttsManager.initQueue(siguiente1 + siguiente2);

                  }

                  final Intent PauseBarbellshoulderpressIntent = new Intent(MainActivity3.this,
                          Pause_4.class);

                  startActivity(PauseBarbellshoulderpressIntent);
                  overridePendingTransition(0, 0);
                  finish();



              }
          });


          ImageView button = (ImageView) findViewById(R.id.buttonClose);
          button.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View arg0) {
                  // The constructor builds and shows the dialog itself, so creating it is enough.
                  final DialogCerrarRutina mDialog = new DialogCerrarRutina(MainActivity3.this);

                     gifImageView.stopAnimation();
                     isPaused = true;

              }
          });

          ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
          buttonShare.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View arg0) {

                  gifImageView.stopAnimation();
                  isPaused = true;

                  Intent sendIntent = new Intent();
                  sendIntent.setAction(Intent.ACTION_SEND);
                  sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                  sendIntent.setType("text/plain");
                  startActivity(Intent.createChooser(sendIntent, "Share with"));
              }
          });


          progressBar = (ProgressBar) findViewById(R.id.progressBar);
          // Turning the bar 180 degrees makes it drain in the opposite direction as the progress
          // value falls from 100 toward 0.
          progressBar.setRotation(180);
          textView = (TextView) findViewById(R.id.timer);
          // The TTS engine is set up here, before the first countdown starts, so the voice calls
          // in the listeners and in onCountdownFinish have an instance.
          ttsManager = new TTSManager();
          ttsManager.init(this);

          // The first countdown runs the full 35000 ms with 100 ms ticks; later ones come from the
          // resume button. Both tick bodies must stay identical.
          timer = new CountDownTimer(duration * 1000, 100) {


              @Override
              public void onTick(long millisUntilFinished) {
                  if (isPaused || isCanceled) {
                      cancel();
                  } else {

                      textView.setText("" + millisUntilFinished / 1000);
                      int progress = (int) (millisUntilFinished / (duration * 10));
                      progressBar.setProgress(progress);

                      timeRemaining = millisUntilFinished;
                  }

              }


              @Override
              public void onFinish() {
                  onCountdownFinish();
              }

          };
          timer.start();

          mInterstitialAd = new InterstitialAd(getApplicationContext());

          mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");

          mInterstitialAd.isLoaded();

          // After each interstitial is closed a new one is requested, so a later show has a loaded
          // ad.
          mInterstitialAd.setAdListener(new AdListener() {
              @Override
              public void onAdClosed() {
                  requestNewInterstitial();
              }
          });

          // Starts the first interstitial load, so one may be ready by the time the user exits
          // through the dialog.
          requestNewInterstitial();

      }


    @Override
    protected void onStart() {
        super.onStart();
        // The GIF animation follows visibility: it is restarted each time the activity becomes
        // visible and stopped when it is hidden.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }


    /**
     * Back does not leave directly; it pauses and asks for confirmation through the same dialog as
     * the close button.
     */
    @Override
    public void onBackPressed() {
        final DialogCerrarRutina mDialog = new DialogCerrarRutina(MainActivity3.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Shared end of both timers: it resets the bar, plays the whistle if the "pito" preference
     * (default on) allows, announces the next exercise and replaces this screen with Pause_4.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }

        if (sharedPref.getBoolean("voz", true)) {
            String siguiente1 = getResources().getString(R.string.pausa);
            String siguiente2 = ejercicioNext;

            ttsManager.initQueue(siguiente1 + siguiente2);

        }

        Intent intent = new Intent(MainActivity3.this,
                Pause_4.class);

        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }


    /**
     * Confirmation dialog for leaving the routine; everything is done in the constructor, which
     * ends by showing the dialog.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(final Context pContext) {

            final Dialog dialog = new Dialog(pContext);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Back or an outside tap dismisses the dialog, like the X and continue buttons, and
            // leaves isPaused true.
            dialog.setCancelable(true);

            // Colour 0 is fully transparent, so only the custom layout's own shapes are visible.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);


            ImageView btnX = (ImageView) dialog.findViewById(R.id.buttonCerrar);

            Button btnSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button btnContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            btnX.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();

                }
            });

            btnSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the routine overview and shows the interstitial. It sets the cancel
                    // flag, then closes the dialog and finishes this activity.
                    final Intent Clase8ActivityEntreno3Intent = new Intent(getApplicationContext(),
                            Clase8ActivityEntreno3.class);
                    startActivity(Clase8ActivityEntreno3Intent);
                    // Mostramos el anuncio cuando se cierra el Activity
                    mInterstitialAd.show();

                    isCanceled = true;
                    dialog.dismiss();
                    finish();

                }
            });

            // Dismissing does not restart the countdown; the user must press the resume button,
            // which rebuilds the timer from timeRemaining.
            btnContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();


                }
            });


            dialog.show();
        }
    }


      /**
       * Loads the bottom banner once from onCreate with the test-device request; the listener
       * callbacks are empty.
       */
      private void setUpBottomBanner() {

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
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

    /**
     * Forwards the activity lifecycle to the banner so it resumes its ad refresh. The pause and
     * destroy overrides below do the same.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mBottomBanner != null){
        mBottomBanner.resume();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        if (mBottomBanner != null){
            mBottomBanner.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null){
            mBottomBanner.destroy();
        }
    }

    /**
     * Used for the first load and again after each close, with the same test-device request as the
     * banner.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mInterstitialAd.loadAd(adRequest);
    }

}
