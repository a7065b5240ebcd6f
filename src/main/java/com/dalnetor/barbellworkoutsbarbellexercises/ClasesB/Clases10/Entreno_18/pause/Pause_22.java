/*
 * Shows a 60-second rest screen before the next exercise, with the exercise's title and a looping
 * GIF read from the app assets, and then opens MainActivity22 when the countdown ends. The running
 * timer and the buttons share three fields: isPaused, isCanceled and timeRemaining. A button stops
 * the timer by setting a flag, and the timer's next tick cancels itself. Resuming starts a fresh
 * timer from the last ticked remaining time. The left and right buttons jump to MainActivity21 or
 * MainActivity22 at once. The close button and the back key open a confirmation dialog that can
 * leave for Clase10ActivityEntreno18.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_18.pause;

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
import android.view.View.OnClickListener;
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_18.Clase10ActivityEntreno18;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_18.DialogInfoClase10Entreno18;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_18.workouts.MainActivity21;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_18.workouts.MainActivity22;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class Pause_22 extends AppCompatActivity {
    /**
     * Reassigned each time the continue button is pressed, so it always refers to the most
     * recently started timer.
     */
    private CountDownTimer countDownTimer;

  private GifImageView gifImageView;
  String ejercicioName;
  String ejercicio0Name;
  String ejercicioDesc;
  String ejercicioGif;
  String ejercicioVideo;
  private int duration;
  private TextView textView;
  private ProgressBar progressBar;
  private SharedPreferences sharedPref;
  private TTSManager ttsManager = null;
  /**
   * Checked by every timer tick; once true, the running timer cancels itself on its next tick
   * instead of updating the display.
   */
  private boolean isPaused = false;
  /**
   * Set when the user leaves the screen, so a timer that is still queued stops rather than going
   * on to open the next activity.
   */
  private boolean isCanceled = false;
  private AdView mBottomBanner;
  /**
   * Milliseconds left at the last tick that ran; the continue button restarts the countdown from
   * this value.
   */
  private long timeRemaining = 0;
  /**
   * Passed to addTestDevice in setUpBottomBanner.
   */
  public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

    // Name of the preceding exercise, spoken only when the left button goes back to
    // MainActivity21.
    ejercicio0Name = getResources().getString(R.string.barra_m3_19);
    ejercicioName = getResources().getString(R.string.barra_m3_12);
    ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_12);
    ejercicioGif = "barra_m3_12.gif";
    ejercicioVideo = "mIqi3sd2oDY";

    TextView titulo = (TextView) findViewById(R.id.titulo);
    titulo.setText(ejercicioName);

    gifImageView = (GifImageView) findViewById(R.id.gifImageView);
    // If the GIF cannot be read, the IOException is swallowed and the screen stays up with no
    // animation.
    try {
      InputStream inputStream = getAssets().open(ejercicioGif);
      byte[] bytes = IOUtils.toByteArray(inputStream);
      gifImageView.setBytes(bytes);
      gifImageView.startAnimation();
    } catch (IOException ex) {
    }

    final ImageView imageView = (ImageView) findViewById(R.id.ejer22);
    imageView.setImageResource(R.drawable.ic_ejercicios);
    imageView.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

    final ImageView breitbild = (ImageView) findViewById(R.id.image);
    breitbild.setImageResource(R.drawable.clases_b_10);
    // Final copies that the anonymous click listener can capture; they are sent as the extras
    // "titulo", "desc", "gif" and "video".
    final String titu = ejercicioName;
    final String des = ejercicioDesc;
    final String g = ejercicioGif;
    final String v = ejercicioVideo;
    LinearLayout info = (LinearLayout) findViewById(R.id.info);
    info.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View view) {
        gifImageView.stopAnimation();
        isPaused = true;
        Intent i = new Intent(Pause_22.this, DetailActivityClases.class);
        i.putExtra("titulo", titu);
        i.putExtra("desc", des);
        i.putExtra("gif", g);
        i.putExtra("video", v);
        startActivity(i);
      }
    });

    mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
    setUpBottomBanner();

    TextView textPausa = (TextView) findViewById(R.id.textPausa);
    textPausa.setText(R.string.preparate);
    sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
    // Rest length in seconds; it sets the timer's length and also the divisor in the progress
    // calculation.
    duration = Integer.parseInt("60");
    progressBar = findViewById(R.id.progressBar);
    // Rotating the bar by 180 degrees flips it, so it visibly empties in the opposite direction as
    // k falls.
    progressBar.setRotation(180);
    textView = findViewById(R.id.timer);

    ttsManager = new TTSManager();
    ttsManager.init(this);

    // Seconds converted to milliseconds, for example 60 × 1000 = 60000.
    final long intervalo = duration * 1000;
    ImageView buttonInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);
    buttonInfoClases.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        gifImageView.stopAnimation();
        isPaused = true;
        DialogInfoClase10Entreno18 dialogInfoClase10Entreno18 = new DialogInfoClase10Entreno18(Pause_22.this);
      }
    });
    // Ticks every 100 ms. Pausing is done by cancelling from inside onTick, not by holding the
    // timer.
    countDownTimer = new CountDownTimer(intervalo, 100) {
      @Override
      public void onTick(long millisUntilFinished) {
        if (!isPaused && !isCanceled) {
          textView.setText(String.valueOf(millisUntilFinished / 1000));
          // Converts the time left into a 0–100 scale: millis / (duration × 10). With duration 60
          // the divisor is 600, so 60000 ms gives 100 and 30000 ms gives 50.
          int k = (int) (millisUntilFinished / (duration * 10));
          progressBar.setProgress(k);
          timeRemaining = millisUntilFinished;
        } else {
          // This cancels only this timer instance; the progress bar and text keep the values from
          // the last unpaused tick.
          this.cancel();
        }
      }

      @Override
      public void onFinish() {
        // The "pito" and "voz" preferences default to true when unset, so the whistle and speech
        // play unless the user turned them off.
        if (sharedPref.getBoolean("pito", true)) {
          SoundPool.playWhistle(getApplicationContext());
        }
        if (sharedPref.getBoolean("voz", true)) {
          String text = ejercicioName;
          ttsManager.initQueue(text);
        }
        progressBar.setProgress(0);
        Intent i = new Intent(Pause_22.this, MainActivity22.class);
        startActivity(i);
        overridePendingTransition(0, 0);
        // finishAffinity closes this activity and the ones below it in the task, so going back
        // from MainActivity22 does not return to this rest screen.
        finishAffinity();
      }
    }.start();

    ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
    buttonClose.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(Pause_22.this);
        gifImageView.stopAnimation();
        isPaused = true;

      }
    });

    ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
    buttonShare.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        gifImageView.stopAnimation();
        isPaused = true;
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT,
            "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
        sendIntent.setType("text/plain");
        startActivity(Intent.createChooser(sendIntent, "Share with"));

      }
    });

    ImageView comenzar = (ImageView) findViewById(R.id.continuar);
    comenzar.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {

        // Resumes the countdown: it clears both flags, cancels any timer still held, and builds a
        // new one that runs for timeRemaining milliseconds. If no tick has run yet, timeRemaining
        // is still 0, and the new timer starts with no time left.
        if (sharedPref.getBoolean("voz", true)) {
          String text = getResources().getString(R.string.sn_weiter);
          ttsManager.initQueue(text);
        }
        gifImageView.startAnimation();
        isPaused = false;
        isCanceled = false;
        long intervalo = timeRemaining;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(intervalo, 100) {
          @Override
          public void onTick(long millisUntilFinished) {
            if (!isPaused && !isCanceled) {
              textView.setText(String.valueOf(millisUntilFinished / 1000));
              // The same 0–100 scale as the first timer, still based on the full duration, so the
              // bar continues from where it stopped instead of refilling.
              int k = (int) (millisUntilFinished / (duration * 10));
              progressBar.setProgress(k);
              timeRemaining = millisUntilFinished;
            } else {
              this.cancel();
            }
          }

          @Override
          public void onFinish() {
            if (sharedPref.getBoolean("voz", true)) {
              String text = ejercicioName;
              ttsManager.initQueue(text);
            }
            progressBar.setProgress(0);
            Intent i = new Intent(Pause_22.this, MainActivity22.class);
            startActivity(i);
            overridePendingTransition(0, 0);
            finishAffinity();
          }
        }.start();
      }
    });

    ImageView pausa = (ImageView) findViewById(R.id.pausa);
    pausa.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        // Pausing only stops the GIF and sets the flag; the timer ends itself on its next tick,
        // within about 100 ms.
        gifImageView.stopAnimation();
        isPaused = true;
        if (sharedPref.getBoolean("voz", true)) {
          String text = getResources().getString(R.string.sn_pause);
          ttsManager.initQueue(text);
        }
      }
    });

    ImageView buttonLeft = (ImageView) findViewById(R.id.left);
    buttonLeft.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        // Setting both flags before leaving makes sure the live timer cannot reach onFinish and
        // start a second activity.
        isPaused = true;
        isCanceled = true;
        if (sharedPref.getBoolean("voz", true)) {
          String text = ejercicio0Name;
          ttsManager.initQueue(text);
        }
        Intent i = new Intent(Pause_22.this, MainActivity21.class);
        startActivity(i);
        overridePendingTransition(0, 0);
        // Unlike onFinish, this uses plain finish, so activities lower in the task remain.
        finish();
      }
    });

    ImageView buttonRight = (ImageView) findViewById(R.id.right);
    buttonRight.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        isPaused = true;
        isCanceled = true;
        if (sharedPref.getBoolean("voz", true)) {
          String text = ejercicioName;
          ttsManager.initQueue(text);
        }
        Intent i = new Intent(Pause_22.this, MainActivity22.class);
        startActivity(i);
        overridePendingTransition(0, 0);
        finish();
      }
    });

  }

  @Override
  protected void onStart() {
    super.onStart();
    // The GIF animation follows visibility: it starts in onStart and stops in onStop.
    gifImageView.startAnimation();
  }

  @Override
  protected void onStop() {
    super.onStop();
    gifImageView.stopAnimation();
  }

  @Override
  public void onBackPressed() {
    // The back key does not close the screen directly; it pauses the countdown and asks for
    // confirmation through the same dialog as the close button.
    DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(this);
    gifImageView.stopAnimation();
    isPaused = true;

  }

  /**
   * Builds and shows the dialog inside its constructor, so creating an instance is enough and the
   * reference is never used. Closing or continuing only dismisses the dialog, which leaves
   * isPaused true, so the user must press continue to restart the countdown.
   */
  private class DialogCerrarRutina {
    private DialogCerrarRutina(Context context) {
      final Dialog dialogCerrarEntreno = new Dialog(context);
      dialogCerrarEntreno.requestWindowFeature(Window.FEATURE_NO_TITLE);
      dialogCerrarEntreno.setCancelable(true);
      dialogCerrarEntreno.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
      dialogCerrarEntreno.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
      ImageView buttonCerrar = (ImageView) dialogCerrarEntreno.findViewById(R.id.buttonCerrar);
      Button buttonSalir = (Button) dialogCerrarEntreno.findViewById(R.id.buttonSalir);
      Button buttonContinuar = (Button) dialogCerrarEntreno.findViewById(R.id.buttonContinuar);

      buttonCerrar.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {
          dialogCerrarEntreno.dismiss();
        }
      });

      buttonSalir.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {
          // Flags the timer as cancelled before leaving, so its pending tick cannot open
          // MainActivity22 once the workout has been left.
          isCanceled = true;
          finish();
          Intent intent = new Intent(getApplicationContext(), Clase10ActivityEntreno18.class);
          startActivity(intent);
        }
      });

      buttonContinuar.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {
          dialogCerrarEntreno.dismiss();
        }
      });
      dialogCerrarEntreno.show();
    }
  }

  private void setUpBottomBanner() {
    // The test-device registration is part of the request built here, and the listener's callbacks
    // are empty.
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

  @Override
  public void onResume() {
    super.onResume();
    // The banner's pause, resume and destroy follow the activity lifecycle; the null checks guard
    // these calls.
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
