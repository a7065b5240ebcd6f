/*
 * Runs one timed exercise step of a workout. onCreate shows a GIF from the app assets and starts a
 * 35-second countdown that updates a seconds label and a progress bar every 100 ms. Pausing sets a
 * flag, and the next tick cancels the timer; resuming builds a new timer from the last saved
 * remaining time. When the countdown ends, or the user taps right or left, the activity optionally
 * whistles and speaks, opens Pause_17 or Pause_16, and finishes. Stopping the routine from the
 * close dialog opens Clase12ActivityEntreno9 instead.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_9.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.SoundPool;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.CountDownTimer;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.TTSManager;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Datos.DetailActivityClases;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_9.Clase12ActivityEntreno9;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_9.DialogInfoClase12Entreno9;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_9.pause.Pause_16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_9.pause.Pause_17;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity16 extends AppCompatActivity {
    private CountDownTimer countDownTimer;

   String ejercicioName;
   String ejercicioDesc;
   String ejercicioGif;
   String ejercicioVideo;
   String ejercicioNext;
   private GifImageView gifImageView;

   private AdView mBottomBanner;

   private TTSManager ttsManager = null;

   private SharedPreferences sharedPref;
   private ProgressBar progressBar;
   private TextView textView;

   /**
    * Exercise length in seconds; it sets the initial timer length and is the divisor base for
    * progress.
    */
   private int duration;

   /**
    * Set by every control that stops the workout; the running timer reads it on its next tick and
    * cancels itself.
    */
   private boolean isPaused = false;
   /**
    * Set when leaving the step, so a tick that is still pending cancels instead of updating views.
    */
   private boolean isCanceled = false;

   /**
    * Last millisUntilFinished seen while running; the continue button restarts from this value.
    */
   private long timeRemaining = 0;

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
      setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);


      ejercicioName = getResources().getString(R.string.barra_m2_7);
      ejercicioDesc = getResources().getString(R.string.Desc_barra_m2_7);
      ejercicioGif = "barra_m2_7.gif";
      ejercicioVideo = "vrF4ay46-Mu";
      // Spoken as the next exercise when this step moves on to Pause_17.
      ejercicioNext = getResources().getString(R.string.barra_m2_7);

      ((ImageView) findViewById(R.id.image)).setImageResource(R.drawable.clases_b_12);
      ((TextView) findViewById(R.id.titulo)).setText(ejercicioName);

      gifImageView = (GifImageView) findViewById(R.id.gifImageView);
      // A missing or unreadable asset is ignored, which leaves the GIF view empty.
      try {
         InputStream inputStream = getAssets().open(ejercicioGif);
         byte[] bytes = IOUtils.toByteArray(inputStream);
         gifImageView.setBytes(bytes);
         gifImageView.startAnimation();
      } catch (IOException ex) {

      }

      ((ImageView) findViewById(R.id.ejer16)).setImageResource(R.drawable.ic_tool_8);

      // Final copies so the anonymous click listener below can capture them.
      final String titulo = ejercicioName;
      final String desc = ejercicioDesc;
      final String gif = ejercicioGif;
      final String video = ejercicioVideo;

      ((LinearLayout) findViewById(R.id.info)).setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            gifImageView.stopAnimation();
            isPaused = true;
            Intent intent = new Intent(MainActivity16.this, DetailActivityClases.class);
            intent.putExtra("titulo", titulo);
            intent.putExtra("desc", desc);
            intent.putExtra("gif", gif);
            intent.putExtra("video", video);
            startActivity(intent);
         }
      });

      sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
      // 35 seconds, which becomes 35000 ms further down.
      duration = Integer.parseInt("35");

      ((ImageView) findViewById(R.id.buttonInfoClases)).setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            gifImageView.stopAnimation();
            isPaused = true;
            new DialogInfoClase12Entreno9(MainActivity16.this);
         }
      });

      mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
      setUpBottomBanner();

      ((ImageView) findViewById(R.id.continuar)).setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            gifImageView.startAnimation();
            isPaused = false;
            isCanceled = false;
            // The old timer was cancelled by its own tick once isPaused was set, so the new one
            // covers only the time left.
            long newDuration = timeRemaining;
            // Cancels any timer still running so that two timers never drive the same views.
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            countDownTimer = new CountDownTimer(newDuration, 100) {

               @Override
               public void onTick(long millisUntilFinished) {

                  if (!isPaused && !isCanceled) {
                     textView.setText(String.valueOf(millisUntilFinished / 1000));
                     // Maps the remaining time to 100..0, for example 17500 / (35 * 10) = 50.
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
            // Speech is on unless the "voz" preference has been saved as false.
            if (sharedPref.getBoolean("voz", true)) {
               String titleStart = getResources().getString(R.string.sn_weiter);
               ttsManager.initQueue(titleStart);
            }
         }
      });

      ((ImageView) findViewById(R.id.pausa)).setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            gifImageView.stopAnimation();
            if (sharedPref.getBoolean("voz", true)) {
               String titleStart = getResources().getString(R.string.sn_pause);
               ttsManager.initQueue(titleStart);
            }

            isPaused = true;
         }
      });

      ((ImageView) findViewById(R.id.left)).setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            // Both flags are set before navigating, so the timer stops on its next tick and never
            // reaches onFinish.
            isPaused = true;
            isCanceled = true;
            if (sharedPref.getBoolean("voz", true)) {
               String titlePause = getResources().getString(R.string.pausa);
               String titleStart = ejercicioName;
               ttsManager.initQueue(titlePause + titleStart);
            }

            Intent i = new Intent(MainActivity16.this, Pause_16.class);
            startActivity(i);
            // Passing 0, 0 turns off the transition animation between this screen and the pause
            // screen.
            overridePendingTransition(0, 0);
            // Finishing keeps this step off the back stack.
            finish();
         }

      });

      ((ImageView) findViewById(R.id.right)).setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            isPaused = true;
            isCanceled = true;


            if (sharedPref.getBoolean("voz", true)) {
               String titlePause = getResources().getString(R.string.pausa);
               String titleStart = ejercicioNext;
               ttsManager.initQueue(titlePause + titleStart);
            }

            Intent i = new Intent(MainActivity16.this, Pause_17.class);
            startActivity(i);
            overridePendingTransition(0, 0);
            finish();
         }
      });

      ((ImageView) findViewById(R.id.buttonClose)).setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            // The constructor builds and shows the dialog itself; the reference is never used
            // again.
            DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(MainActivity16.this);

            gifImageView.stopAnimation();
            isPaused = true;

         }
      });

      ((ImageView) findViewById(R.id.buttonShare)).setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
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
      // The rotation flips the bar, so it drains in the opposite direction as progress falls.
      progressBar.setRotation(180);

      textView = (TextView) findViewById(R.id.timer);

      // Created before any listener can run, because clicks arrive only after onCreate returns.
      ttsManager = new TTSManager();
      ttsManager.init(this);

      // For example, 35 * 1000 = 35000 ms, with a tick every 100 ms.
      long durationMillis = duration * 1000;

      countDownTimer = new CountDownTimer(durationMillis, 100) {

         @Override
         public void onTick(long millisUntilFinished) {

            if (!isPaused && !isCanceled) {
               textView.setText(String.valueOf(millisUntilFinished / 1000));
               int progress = (int) (millisUntilFinished / (duration * 10));
               progressBar.setProgress(progress);
               timeRemaining = millisUntilFinished;
            } else {
               // Pausing works this way: a flagged tick stops the timer, and timeRemaining keeps
               // its last value.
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
      // Resumes the GIF when the activity becomes visible again, for example after returning from
      // the detail screen.
      gifImageView.startAnimation();
   }

   @Override
   protected void onStop() {
      super.onStop();
      gifImageView.stopAnimation();
   }

   @Override
   public void onBackPressed() {
      // Back opens a confirmation dialog and pauses the timer instead of leaving at once.
      DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(this);

      gifImageView.stopAnimation();
      isPaused = true;

   }

   /**
    * Confirmation dialog for leaving the routine. Its close and continue buttons only dismiss it,
    * and the step stays paused until the continue button on the main screen is tapped.
    */
   private class DialogCerrarRutina {

      private DialogCerrarRutina(final Context context) {
         final Dialog dialog = new Dialog(context);
         dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
         // Tapping outside the dialog or pressing back dismisses it, with the same effect as
         // continue.
         dialog.setCancelable(true);
         dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
         dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

         ImageView cerrarDialog = (ImageView) dialog.findViewById(R.id.buttonCerrar);
         Button salir = (Button) dialog.findViewById(R.id.buttonSalir);
         Button continuar = (Button) dialog.findViewById(R.id.buttonContinuar);
         cerrarDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               dialog.dismiss();

            }
         });

         salir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Stops any pending tick before the activity finishes.
               isCanceled = true;
               startActivity(new Intent(getApplicationContext(), Clase12ActivityEntreno9.class));
               dialog.dismiss();
               finish();

            }
         });

         continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               dialog.dismiss();

            }
         });

         dialog.show();
      }
   }


   /**
    * Called when the timer runs to zero, and only while it has not been cancelled.
    */
   private void onCountdownFinish() {
      // Empties the bar, since the last tick may leave it slightly above zero.
      progressBar.setProgress(0);
      // The whistle plays unless the "pito" preference has been saved as false.
      if (sharedPref.getBoolean("pito", true))
         SoundPool.playWhistle(getApplicationContext());
      if (sharedPref.getBoolean("voz", true)) {
         String titlePause = getResources().getString(R.string.pausa);
         String titleStart = ejercicioNext;
         ttsManager.initQueue(titlePause + titleStart);
      }

      // Moves to the rest screen before the next exercise.
      startActivity(new Intent(this, Pause_17.class));
      overridePendingTransition(0, 0);
      finish();

   }


   public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

   /**
    * Loads the bottom banner ad once, during onCreate; the listener callbacks do nothing.
    */
   private void setUpBottomBanner() {
      AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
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
      // The null check covers lifecycle calls that might arrive before the banner is assigned in
      // onCreate.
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

}
