/*
 * Runs a 60-second rest countdown before the next exercise screen. The screen shows the upcoming
 * exercise's title, its animated GIF from assets and a reversed progress bar. A CountDownTimer
 * ticking every 100 ms updates the text and the bar and records the remaining time in
 * timeRemaining. Pausing only sets isPaused, which makes the next tick cancel the timer, and the
 * continuar button starts a fresh timer from timeRemaining. When a timer finishes it optionally
 * speaks the exercise name and opens MainActivity18 with finishAffinity, while the left and right
 * buttons jump straight to MainActivity17 or MainActivity18.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_2.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.SoundPool;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.CountDownTimer;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.TTSManager;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Datos.DetailActivityClases;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_2.Clase10ActivityEntreno2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_2.DialogInfoClase10Entreno2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_2.workouts.MainActivity17;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_2.workouts.MainActivity18;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class Pause_18 extends AppCompatActivity {
    /**
     * Current countdown; the continuar button replaces it with a new instance each time it is
     * pressed.
     */
    private CountDownTimer mCountDownTimer;

  private SharedPreferences sharedPref;
  private TextView textView;
  private int duration;
  private TTSManager ttsManager = null;
  private ProgressBar progressBar;
  private GifImageView gifImageView;
  /**
   * Set by the info, share, close, pause and back actions; while true, any running timer cancels
   * itself on its next tick, so a pause takes effect within about 100 ms.
   */
  private boolean isPaused = false;
  /**
   * Set when leaving through left, right or the exit dialog, so a timer that is still ticking
   * stops instead of updating views or launching another screen.
   */
  private boolean isCanceled = false;
  /**
   * Milliseconds left at the last unpaused tick; continuar restarts from this value, and it stays
   * 0 until the first tick has run.
   */
  private long timeRemaining = 0;

  private AdView mBottomBanner;

  public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

  String ejercicioName;
  String ejercicioDesc;
  String ejercicioVideo;
  String ejercicioGif;
  /**
   * Spoken when the left button moves back to MainActivity17.
   */
  String ejercicio0Name; //rutina anterior


  @Override
protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

    setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

    //Ejercicio Name
    ejercicio0Name = getResources().getString(R.string.barra_m3_7);
    ejercicioName = getResources().getString(R.string.barra_m3_7);
    ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_7);
    ejercicioGif = "barra_m3_7.gif";
    ejercicioVideo = "0DKT1f5h0wM";

    TextView titulo = findViewById(R.id.titulo);
    titulo.setText(ejercicioName);

    gifImageView = findViewById(R.id.gifImageView);
    // A missing or unreadable asset is ignored, leaving the view without animation while the
    // countdown still runs normally.
    try {
      InputStream is = getAssets().open(ejercicioGif);
      byte[] bytes = IOUtils.toByteArray(is);
      gifImageView.setBytes(bytes);
      gifImageView.startAnimation();
    } catch (IOException ignored) {

    }

    ImageView ejer = findViewById(R.id.ejer18);
    ejer.setImageResource(R.drawable.ic_ejercicios);
    // SRC_IN keeps the icon's shape but paints it fully in the red colour, marking this step in
    // the row of step indicators.
    ejer.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN );

    ImageView ejercicioActual = findViewById(R.id.image);
    ejercicioActual.setImageResource(R.drawable.clases_b_10);

    // Final copies capture the values at this point for the extras sent by the info listener.
    final String titulo0 = ejercicioName;
    final String desc = ejercicioDesc;
    final String gif0 = ejercicioGif;
    final String video = ejercicioVideo;
    LinearLayout setInfo = findViewById(R.id.info);
    setInfo.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        gifImageView.stopAnimation();
        // Returning from the detail screen leaves the countdown stopped until continuar is
        // pressed.
        isPaused = true;

        Intent irDescripcion = new Intent(Pause_18.this, DetailActivityClases.class);
        irDescripcion.putExtra("titulo", titulo0);
        irDescripcion.putExtra("desc",desc);
        irDescripcion.putExtra("gif",gif0);
        irDescripcion.putExtra("video",video);
        startActivity(irDescripcion);
      }
    });

    mBottomBanner = findViewById(R.id.av_bottom_banner);
    setUpBottomBanner();

    TextView textPausa = findViewById(R.id.textPausa);
    textPausa.setText(R.string.preparate);

    sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
    // Rest length in seconds; it also scales the progress calculation in both timers.
    duration = Integer.parseInt("60");

    progressBar = findViewById(R.id.progressBar);
    // Rotating 180 degrees makes the bar fill and drain from the opposite side.
    progressBar.setRotation(180);
    textView = findViewById(R.id.timer);

    ttsManager = new TTSManager();
    ttsManager.init(this);

    // The product is computed in int before being widened to long; with duration 60 it is 60 000
    // ms.
    long millisInput = duration*1000;


    ImageView buttonInfo = findViewById(R.id.buttonInfoClases);
    buttonInfo.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        gifImageView.stopAnimation();
        isPaused = true;
        new DialogInfoClase10Entreno2(Pause_18.this);
      }
    });

      mCountDownTimer = new CountDownTimer(millisInput, 100) {
          @Override
          public void onTick(long millisUntilFinished) {
              // Stopping is lazy: the timer cancels itself here on the first tick after a pause or
              // cancel, rather than in the button handler.
              if (!isPaused && !isCanceled) {
                  textView.setText(String.valueOf(millisUntilFinished / 1000));

                  // duration * 10 is 600, so the value is the percentage left: 60 000 ms gives
                  // 100, 30 000 ms gives 50 and 599 ms gives 0.
                  int i = (int) (millisUntilFinished / (duration * 10));
                  progressBar.setProgress(i);
                timeRemaining = millisUntilFinished;
              } else {
                  cancel();
              }
          }

          @Override
          public void onFinish() {
              // Both the "pito" and "voz" preferences default to true, so the whistle and speech
              // play unless the user has turned them off.
              if (sharedPref.getBoolean("pito", true)) {
                  SoundPool.playWhistle(getApplicationContext());
              }
              if (sharedPref.getBoolean("voz", true)) {
                  String readText0 = ejercicioName;
                  ttsManager.initQueue(readText0);
              }

              progressBar.setProgress(0);
              Intent startExercise = new Intent(Pause_18.this, MainActivity18.class);
              startActivity(startExercise);
              overridePendingTransition(0, 0);
              // Closes this activity and those beneath it in the task that share its affinity, so
              // back navigation does not return to earlier pause screens.
              finishAffinity();
          }
      };
      mCountDownTimer.start();

      //Close Button
      ImageView buttonClose = findViewById(R.id.buttonClose);
      buttonClose.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              // The timer halts through isPaused; the dialog's continue button only dismisses it,
              // so resuming still needs continuar.
              new DialogCerrarRutina(Pause_18.this);
            gifImageView.stopAnimation();
              isPaused = true;
          }
      });

      //Share Button
      ImageView buttonShare = findViewById(R.id.buttonShare);
      buttonShare.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              gifImageView.stopAnimation();
              isPaused = true;

              Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
              sharingIntent.setType("text/plain");
              String ShareSub = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
              sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, ShareSub);
              startActivity(Intent.createChooser(sharingIntent, "Share with"));
          }
      });

      //Continuar
      ImageView continuar = findViewById(R.id.continuar);
      continuar.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              // Spoken confirmation that the rest resumes.
              if (sharedPref.getBoolean("voz", true)) {
                  String readText2 = getResources().getString(R.string.sn_weiter);
                  ttsManager.initQueue(readText2);
              }
              gifImageView.startAnimation();
              // Both flags must be cleared before the new timer starts, otherwise its first tick
              // would see them and cancel it at once.
              isPaused = false;
              isCanceled = false;

              // Resumes from the last recorded time; for example, a pause at 42 300 ms restarts a
              // 42 300 ms timer. Pressing continuar while the timer is running restarts it from
              // the last tick, losing at most about 100 ms.
              long newMillisInput = timeRemaining;

              // Each press of continuar cancels the running timer before starting another, so
              // only one can start MainActivity18 on finish.
              if (mCountDownTimer != null) {
                  mCountDownTimer.cancel();
              }
              mCountDownTimer = new CountDownTimer(newMillisInput, 100) {
                  @Override
                  public void onTick(long millisUntilFinished) {
                      if (!isPaused && !isCanceled) {
                          textView.setText(String.valueOf(millisUntilFinished / 1000));

                          int i = (int) (millisUntilFinished / (duration * 10));
                          progressBar.setProgress(i);

                          timeRemaining = millisUntilFinished;
                      } else {
                          cancel();
                      }
                  }

                  @Override
                  public void onFinish() {
                      // Unlike the first timer's finish, this one announces only the exercise name
                      // and plays no whistle.
                      if (sharedPref.getBoolean("voz", true)) {
                          String readText = ejercicioName;
                          ttsManager.initQueue(readText);
                      }

                      progressBar.setProgress(0);

                      Intent startExercisePause = new Intent(Pause_18.this, MainActivity18.class);
                      startActivity(startExercisePause);
                      overridePendingTransition(0, 0);
                      finishAffinity();
                  }
              }.start();
          }
      });

      //Pause
      ImageView pausa = findViewById(R.id.pausa);
      pausa.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              gifImageView.stopAnimation();
              // The running timer is not cancelled here; its next tick sees isPaused and cancels
              // itself, keeping timeRemaining at the last value.
              isPaused = true;

              if (sharedPref.getBoolean("voz", true)) {
                  String readText1 = getResources().getString(R.string.sn_pause);
                  ttsManager.initQueue(readText1);
              }
          }
      });

      //Boton left
      ImageView left = findViewById(R.id.left);
      left.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {

              // Both flags are set so the still-running timer cancels itself and cannot open
              // MainActivity18 after this screen has moved on.
              isPaused = true;
              isCanceled = true;

              if (sharedPref.getBoolean("voz", true)) {
                  String readText = ejercicio0Name;
                  ttsManager.initQueue(readText);
              }

              Intent startExercise = new Intent(Pause_18.this, MainActivity17.class);
              startActivity(startExercise);
              overridePendingTransition(0, 0);
              // Finishes only this activity, unlike the finishAffinity used when a timer
              // completes.
              finish();
          }
      });

      //Boton right
      ImageView right = findViewById(R.id.right);
      right.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {

              // Skips the remaining rest and goes straight to the next exercise, announcing its
              // name first.
              isPaused = true;
              isCanceled = true;

              if (sharedPref.getBoolean("voz", true)) {
                  String readText = ejercicioName;
                  ttsManager.initQueue(readText);
              }

              Intent startExercise = new Intent(Pause_18.this, MainActivity18.class);
              startActivity(startExercise);
              overridePendingTransition(0, 0);
              finish();
          }
      });
  }

  /**
   * Builds and shows the exit confirmation in its constructor; callers keep no reference to the
   * instance.
   */
  private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Back or an outside touch dismisses the dialog, and the countdown stays paused
            // because isPaused is left true.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrarDialog = dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = dialog.findViewById(R.id.buttonSalir);
            Button buttonKontinue = dialog.findViewById(R.id.buttonContinuar);

            buttonCerrarDialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Stops any running timer, closes this screen and opens
                    // Clase10ActivityEntreno2 through the application context.
                    isCanceled = true;
                    finish();
                  Intent startExercise = new Intent(getApplicationContext(), Clase10ActivityEntreno2.class);
                  startActivity(startExercise);
                }
            });

            // Only dismisses the dialog; the countdown stays paused until continuar is pressed.
            buttonKontinue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }

        @Override
        protected void onStart() {
            super.onStart();
          // Restarts the GIF whenever the screen becomes visible, whether or not the countdown is
          // paused.
          gifImageView.startAnimation();
        }

        @Override
        protected void onStop() {
            super.onStop();
            gifImageView.stopAnimation();
        }

        @Override
        public void onBackPressed() {
            // The back key opens the exit confirmation instead of leaving; super is not called, so
            // back never closes the screen directly.
            new DialogCerrarRutina(this);
            gifImageView.stopAnimation();
            isPaused = true;
        }

    private void setUpBottomBanner() {

        // Registers DEVICE_ID as a test device for this ad request.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mBottomBanner.loadAd(adRequest);
      // Both callbacks are empty, so loading or closing an ad has no effect on the screen.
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
    // Forwards the activity lifecycle to the banner so ad activity resumes, pauses and is released
    // along with the screen.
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
