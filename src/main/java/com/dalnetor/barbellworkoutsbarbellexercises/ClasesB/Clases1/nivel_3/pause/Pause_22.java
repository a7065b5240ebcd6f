/*
 * Runs a fixed 70-second rest countdown before the next exercise, showing that exercise's title
 * and animated GIF from the app assets, a seconds label and a progress bar. A CountDownTimer ticks
 * every 100 ms and reads the isPaused and isCanceled flags that every click handler sets, so a
 * halted countdown cancels itself on its next tick. Each tick that runs normally saves
 * timeRemaining, and the continue button starts a fresh timer from that value. When a timer
 * finishes, or the right arrow is tapped, the screen moves to MainActivity22; the left arrow goes
 * to MainActivity21. Whistle and spoken cues depend on the "pito" and "voz" preferences, which
 * count as on when unset.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_3.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_3.Clase1ActivityNivel_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_3.workouts.MainActivity21;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_3.workouts.MainActivity22;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class Pause_22 extends AppCompatActivity {
  /**
   * ejercicio0Name is spoken when the left arrow goes back; the other four describe the upcoming
   * exercise and are passed to the detail screen.
   */
  String ejercicio0Name, ejercicioName, ejercicioDesc, ejercicioGif, ejercicioVideo;
  private GifImageView gifImageView;
  private TextView textView;
  private ProgressBar progressBar;
  private AdView mBottomBanner;
  private SharedPreferences sharedPref;
  /**
   * Countdown length in seconds; the tick handlers also use it to scale the progress bar.
   */
  private int duration;
  private TTSManager ttsManager = null;
  /**
   * Handlers never cancel the timer directly; setting either flag makes the running timer cancel
   * itself on its next tick. isCanceled is set only when leaving the screen.
   */
  private boolean isPaused = false, isCanceled = false;
  /**
   * Milliseconds left at the last tick that ran while not halted; it stays 0 until the first such
   * tick.
   */
  private long timeRemaining = 0;
  private CountDownTimer timer;
  public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    setContentView(R.layout.activity_clase_ejercicio_giantset);
    ejercicio0Name =getResources().getString(R.string.barra_m1_5);
    ejercicioName = getResources().getString(R.string.barra_m1_10);
    ejercicioDesc = getResources().getString(R.string.Desc_barra_m1_10);
    ejercicioGif = "barra_m1_10.gif";
    ejercicioVideo = "yeTtpNDL0k8";

    TextView titulo = (TextView) findViewById(R.id.titulo);
    titulo.setText(ejercicioName);
    // gif
    gifImageView = (GifImageView) findViewById(R.id.gifImageView);
    InputStream inputStream = null;
    try {
      // The GIF is read fully into memory; if the asset cannot be opened or read, the IOException
      // is ignored and the view shows no animation.
      inputStream = getAssets().open(ejercicioGif);
      byte[] bytes = IOUtils.toByteArray(inputStream);
      gifImageView.setBytes(bytes);
      gifImageView.startAnimation();
    } catch (IOException ignored) {

    }
    ImageView ejer22 = (ImageView) findViewById(R.id.ejer22);
    ejer22.setImageResource(R.drawable.ic_ejercicios);
    ejer22.setColorFilter(ContextCompat.getColor(getApplicationContext(),
      R.color.colorRojo), PorterDuff.Mode.SRC_IN);
    ImageView image = (ImageView) findViewById(R.id.image);
    image.setImageResource(R.drawable.clases_b_01);

    LinearLayout info = (LinearLayout) findViewById(R.id.info);
    final String ejercicioName1 = ejercicioName;
    final String ejercicioDesc1 = ejercicioDesc;
    final String ejercicioGif1 = ejercicioGif;
    final String ejercicioVideo1 = ejercicioVideo;
    info.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        gifImageView.stopAnimation();
        // Halting here keeps the rest period from running out while the detail screen is open; the
        // continue button restarts it.
        isPaused = true;
        Intent intent = new Intent(Pause_22.this, DetailActivityClases.class);
        intent.putExtra("titulo", ejercicioName1);
        intent.putExtra("desc", ejercicioDesc1);
        intent.putExtra("gif", ejercicioGif1);
        intent.putExtra("video", ejercicioVideo1);
        startActivity(intent);
      }
    });

    // bannerAd
    mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
    setUpBottomBanner();
    TextView descanso = (TextView) findViewById(R.id.textPausa);
    descanso.setText(R.string.preparate);
    sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
    // Parsed from a string, so this text must stay a valid integer or parseInt throws while the
    // screen is being created.
    String sDuration = "70";
    duration = Integer.parseInt(sDuration);
    progressBar = (ProgressBar) findViewById(R.id.progressBar);
    // Rotated 180 degrees, so the bar drains from the opposite end to its default direction.
    progressBar.setRotation(180);
    textView = (TextView) findViewById(R.id.timer);
    ttsManager = new TTSManager();
    ttsManager.init(this);
    // Time
    long milliseconds = (duration * 1000);
    ImageView infoClases = (ImageView)findViewById(R.id.buttonInfoClases);
    infoClases.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        gifImageView.stopAnimation();
        isPaused = true;
        DialogInfoGiantSet infogiantset = new DialogInfoGiantSet(Pause_22.this);
      }
    });
    timer = new CountDownTimer(milliseconds, 100) {
      public void onTick(long millisUntilFinished) {
        boolean tes = isPaused;
        if (!tes && !isCanceled) {
          // Integer division truncates the seconds, e.g. 69950 ms shows 69.
          textView.setText(String.valueOf(millisUntilFinished / 1000));
          // Dividing by duration*10 turns the remaining time into a percentage: 70000/700 = 100 at
          // the start and 35000/700 = 50 halfway through.
          int progress =
            (int) (millisUntilFinished / (duration * 10));
          progressBar.setProgress(progress);
          timeRemaining = millisUntilFinished;
        } else {
          // The tick that detects a halt does not update timeRemaining, so a restart uses the
          // value from the previous tick.
          this.cancel();
        }
      }
      public void onFinish() {
        if (sharedPref.getBoolean("pito", true) == true) {
          SoundPool.playWhistle(getApplicationContext());
        }
        if (sharedPref.getBoolean("voz", true) == true) {

          String titulo = ejercicioName;
          ttsManager.initQueue(titulo);
        }
        progressBar.setProgress(0);

        // finishAffinity closes this activity together with the activities beneath it in the task
        // that share its affinity, so back cannot return to this rest screen.
        Intent intent = new Intent(Pause_22.this, MainActivity22.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finishAffinity();
      }
    };
    timer.start();
    // elementos menu
    ImageView close = (ImageView) findViewById(R.id.buttonClose);
    close.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The dialog is shown at once by its constructor; the countdown halts on its next tick.
        DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(Pause_22.this);
        gifImageView.stopAnimation();
        isPaused = true;
      }
    });

    ImageView share = (ImageView) findViewById(R.id.buttonShare);
    share.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        gifImageView.stopAnimation();
        isPaused = true;
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
        sendIntent.setType("text/plain");
        startActivity(Intent.createChooser(sendIntent,"Share with"));
      }
    });
    ImageView buttonContinuar = (ImageView) findViewById(R.id.continuar);
    buttonContinuar.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (sharedPref.getBoolean("voz", true) == true) {
          String text = getResources().getString(R.string.sn_weiter);
          ttsManager.initQueue(text);
        }
        // Any timer still running is cancelled first, so only one counts down at a time.
        if (timer != null) {
          timer.cancel();
        }
        // Both flags are cleared before the new timer starts, otherwise its first tick would
        // cancel it.
        gifImageView.startAnimation();
        isPaused = false;
        isCanceled = false;
        // The new timer starts from the last saved value; if no normal tick has run yet, it starts
        // with 0 ms.
        timer = new CountDownTimer(timeRemaining, 100) {
          public void onTick(long millisUntilFinished) {
            boolean tes = isPaused;
            if (!tes && !isCanceled) {
              textView.setText(String.valueOf(millisUntilFinished / 1000));
              // The divisor is still the full duration, so the bar continues from where it stopped
              // instead of refilling.
              int progress =
                (int) (millisUntilFinished / (duration * 10));
              progressBar.setProgress(progress);
              timeRemaining = millisUntilFinished;
            } else {
              this.cancel();
            }
          }
          // Unlike the first timer's finish, this one plays no whistle.
          public void onFinish() {
            if (sharedPref.getBoolean("voz", true)) {
                String titulo = ejercicioName;
                ttsManager.initQueue(titulo);
            }
            progressBar.setProgress(0);

            Intent intent = new Intent(Pause_22.this, MainActivity22.class);
            startActivity(intent);
            overridePendingTransition(0, 0);
            finishAffinity();
          }
        };
        timer.start();
      }
    });
    ImageView pausa = (ImageView) findViewById(R.id.pausa);
    pausa.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        gifImageView.stopAnimation();
        isPaused = true;

        // Only the flag changes here; the timer cancels itself on its next tick, and timeRemaining
        // keeps the resume point.
        if (sharedPref.getBoolean("voz", true) == true) {
          String text = getResources().getString(R.string.sn_pause);
          ttsManager.initQueue(text);
        }
      }
    });
    ImageView izquierda = (ImageView) findViewById(R.id.left);
    izquierda.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Both flags are set before leaving, so the still-running timer cancels itself and cannot
        // later finish and open MainActivity22.
        isPaused = true;
        isCanceled = true;
        if (sharedPref.getBoolean("voz", true) == true) {
          String titulo = ejercicio0Name;
          ttsManager.initQueue(titulo);
        }

        Intent intent = new Intent(Pause_22.this, MainActivity21.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        // Unlike the timer's finish, plain finish() only closes this screen.
        finish();
      }
    });
    ImageView derecha = (ImageView) findViewById(R.id.right);
    derecha.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        isPaused = true;
        isCanceled = true;
        if (sharedPref.getBoolean("voz", true) == true) {
          String titulo = ejercicioName;
          ttsManager.initQueue(titulo);
        }

        Intent intent = new Intent(Pause_22.this, MainActivity22.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
      }
    });
  }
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
  @Override
  public void onBackPressed() {
    // Back does not leave the screen directly; it asks for confirmation and halts the countdown.
    DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(this);
    gifImageView.stopAnimation();
    isPaused = true;
  }
  /**
   * Builds and shows the exit confirmation entirely in its constructor; the instance keeps no
   * state.
   */
  private class DialogCerrarRutina {
    private DialogCerrarRutina(Context context) {
      final Dialog dialog = new Dialog(context);
      dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
      dialog.setCancelable(true);
      dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
      dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
      ImageView cerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
      Button salir = (Button) dialog.findViewById(R.id.buttonSalir);
      Button continuar = (Button) dialog.findViewById(R.id.buttonContinuar);

      // Closing or continuing only dismisses the dialog; isPaused stays true, so the countdown
      // stays halted until the on-screen continue button is pressed.
      cerrar.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          dialog.dismiss();
        }
      });

      salir.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // isCanceled makes the timer cancel itself on its next tick, so it cannot advance to the
          // next exercise after the user has left for the level screen.
          isCanceled=true;
          finish();
          startActivity(new Intent(getApplicationContext(), Clase1ActivityNivel_3.class));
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
  private void setUpBottomBanner() {
    // The request is tagged with DEVICE_ID as a test device.
    AdRequest request = new AdRequest.Builder()
      .addTestDevice(DEVICE_ID)
      .build();
    mBottomBanner.loadAd(request);
    mBottomBanner.setAdListener(new AdListener(){
      public void onAdLoaded() {}
      public void onAdClosed() {}
    });
  }
  @Override
  public void onResume() {
    super.onResume();
    // The banner pauses, resumes and is destroyed in step with the activity's own lifecycle.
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
