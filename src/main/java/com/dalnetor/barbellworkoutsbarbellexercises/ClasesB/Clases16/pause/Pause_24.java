/*
 * A one-minute rest screen shown before the next exercise. onCreate loads that exercise's title,
 * description and animated GIF and wires the controls. It then starts a countdown that every 100
 * ms updates a seconds label and a progress bar. When the countdown finishes it plays the enabled
 * cues and opens MainActivity24. Pausing relies on the shared flags isPaused and isCanceled, which
 * each tick checks, so a control only sets a flag and the running timer cancels itself. Continue
 * builds a new timer from the saved timeRemaining, and the left and right arrows stop the
 * countdown and jump to MainActivity23 or MainActivity24.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases16.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases16.ClaseB_16Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases16.DialogInfoClase16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases16.workouts.MainActivity23;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases16.workouts.MainActivity24;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class Pause_24 extends AppCompatActivity {
    /**
     * The timer currently counting down. It is replaced by a new instance each time continue is
     * pressed, so callbacks of an older instance can still run until their own next tick.
     */
    private CountDownTimer countDownTimer;

  String ejercicio0Name;
  String ejercicioName;
  String ejercicioDesc;
  String ejercicioGif;
  String ejercicioVideo;

  private AdView mBottomBanner;

  private int duration;
  private ProgressBar progressBar;
  private TextView textView;
  private SharedPreferences sharedPref;
  private TTSManager ttsManager = null;
  /**
   * Read by every tick. Setting it true stops the running timer on its next tick, within about 100
   * ms, instead of stopping it directly.
   */
  private boolean isPaused = false;
  /**
   * Set only when leaving the screen, through the arrows or the dialog's exit button. It stops the
   * timer the same way isPaused does.
   */
  private boolean isCanceled = false;
  /**
   * Milliseconds left at the last unpaused tick, used as the length of the timer that continue
   * starts. It stays 0 until a first tick stores a value.
   */
  private long timeRemaining = 0;
  private GifImageView gifImageView;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Locked to portrait, so a rotation cannot recreate the activity and start a second countdown.
    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

    // ejercicio0Name is the text spoken when moving left. Here it is read from the same string
    // resource as the current exercise name.
    ejercicio0Name = getResources().getString(R.string.barra_m8_1);
    ejercicioName = getResources().getString(R.string.barra_m8_1);
    ejercicioDesc = getResources().getString(R.string.Desc_barra_m8_1);
    ejercicioGif = "barra_m8_1.gif";
    ejercicioVideo = "EM6dZSEsgFk";

    TextView textoTituloEjercicio = (TextView) findViewById(R.id.titulo);
    textoTituloEjercicio.setText(ejercicioName);

    gifImageView = (GifImageView) findViewById(R.id.gifImageView);
    // Reads the whole GIF asset into memory for the view. If it cannot be opened the exception is
    // ignored, the screen shows no animation and the countdown still runs.
    try {
      InputStream inputStream = getAssets().open(ejercicioGif);
      byte[] bytes = IOUtils.toByteArray(inputStream);
      gifImageView.setBytes(bytes);
      gifImageView.startAnimation();
    } catch (IOException ioException) {
    }

    ImageView iv = (ImageView) findViewById(R.id.ejer24);
    iv.setImageResource(R.drawable.ic_ejercicios);
    iv.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo),
        PorterDuff.Mode.SRC_IN);

    ImageView Imagen = (ImageView) findViewById(R.id.image);
    Imagen.setImageResource(R.drawable.clases_b_16);

    // Final copies, so the anonymous click listener below can capture the values.
    final String title = ejercicioName;
    final String desc = ejercicioDesc;
    final String gifName = ejercicioGif;
    final String videoId = ejercicioVideo;

    final LinearLayout dialogInfoEjercicio = (LinearLayout) findViewById(R.id.info);
    dialogInfoEjercicio.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        gifImageView.stopAnimation();
        // Opening the detail screen pauses the countdown. It stays paused on return until continue
        // is pressed.
        isPaused = true;
        Intent intent = new Intent(Pause_24.this, DetailActivityClases.class);
        intent.putExtra("titulo", title);
        intent.putExtra("desc", desc);
        intent.putExtra("gif", gifName);
        intent.putExtra("video", videoId);
        startActivity(intent);
      }
    });

    mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
    setUpBottomBanner();

    TextView textoProxEjercicio = (TextView) findViewById(R.id.textPausa);
    textoProxEjercicio.setText(R.string.preparate);

    sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

    // Rest length in seconds. It sets the timer length and also the progress scale in onTick.
    duration = Integer.parseInt("60");

    progressBar = (ProgressBar) findViewById(R.id.progressBar);
    // A half-turn rotation mirrors the bar, so it empties toward the opposite side as the progress
    // value falls.
    progressBar.setRotation(180);
    textView = (TextView) findViewById(R.id.timer);

    ttsManager = new TTSManager();
    ttsManager.init(this);

    long millisInFuture = duration * 1000;

    ImageView buttonInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);
    buttonInfoClases.setOnClickListener(new View.OnClickListener() {
      public void onClick(View view) {
        gifImageView.stopAnimation();
        isPaused = true;
        // Showing the info dialog also pauses the countdown.
        new DialogInfoClase16(Pause_24.this);
      }
    });

    // Ticks every 100 ms, so a pause or cancel flag takes effect within one tick.
    countDownTimer = new CountDownTimer(millisInFuture, 100) {

      @Override
      public void onTick(long l) {
        if (isPaused || isCanceled) {
          cancel();
        } else {
          // Integer division truncates the seconds. For example, l = 59950 shows "59".
          textView.setText(String.valueOf(l / 1000));
          // Maps the remaining milliseconds onto 0–100. With duration 60 the divisor is 600, so l
          // = 59950 gives 99 and l = 30000 gives 50.
          int progress = (int) (l / (duration * 10));
          progressBar.setProgress(progress);
          timeRemaining = l;
        }
      }

      @Override
      public void onFinish() {

        // The whistle and the spoken name each depend on a preference. A missing "pito" or "voz"
        // key counts as enabled.
        if (sharedPref.getBoolean("pito", true)) {
          SoundPool.playWhistle(getApplicationContext());
        }

        if (sharedPref.getBoolean("voz", true)) {
          String text = ejercicioName;
          ttsManager.initQueue(text);
        }

        progressBar.setProgress(0);

        Intent intent = new Intent(Pause_24.this, MainActivity24.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        // Closes this activity and those below it in the task, so Back from the next exercise does
        // not come back to this screen.
        finishAffinity();
      }
    }.start();

    ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
    buttonClose.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        // Close only shows the confirmation dialog and pauses the countdown. Leaving happens from
        // the dialog's exit button.
        new DialogCerrarRutina(Pause_24.this);
        gifImageView.stopAnimation();
        isPaused = true;
      }
    });

    ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
    buttonShare.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        gifImageView.stopAnimation();
        // Sharing pauses the countdown while the chooser is open.
        isPaused = true;
        Intent sendIntent = new Intent();
        sendIntent.setAction("android.intent.action.SEND");
        sendIntent.setType("text/plain");
        sendIntent.putExtra("android.intent.extra.TEXT",
            "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
        startActivity(Intent.createChooser(sendIntent, "Share with"));
      }
    });

    /////////////////////// CONTINUAR //////////////////////////
    final ImageView continuar = (ImageView) findViewById(R.id.continuar);
    continuar.setOnClickListener(new View.OnClickListener() {
      public void onClick(View view) {

        if (sharedPref.getBoolean("voz", true)) {
          String text = getResources().getString(R.string.sn_weiter);
          ttsManager.initQueue(text);
        }

        // Clears both flags before the new timer starts. Otherwise its first tick would see them
        // set and cancel at once.
        gifImageView.startAnimation();
        isPaused = false;
        isCanceled = false;
        // Resumes from the last saved remaining time. For example, a pause at 42300 ms resumes
        // with a 42.3-second timer.
        long millisInFuture = timeRemaining;
        // Each press of continue starts another timer. A timer started earlier is cancelled
        // first, so only one can reach onFinish.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // This resumed timer repeats the first one's tick logic. Its finish speaks the exercise
        // name without the whistle, then moves to MainActivity24 the same way.
        countDownTimer = new CountDownTimer(millisInFuture, 100) {

          @Override
          public void onTick(long l) {
            if (isPaused || isCanceled) {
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
            if (sharedPref.getBoolean("voz", true)) {
                String text = ejercicioName;
                ttsManager.initQueue(text);
            }
            progressBar.setProgress(0);
            Intent intent = new Intent(Pause_24.this, MainActivity24.class);
            startActivity(intent);
            overridePendingTransition(0, 0);
            finishAffinity();
          }
        }.start();
      }
    });

    ////////////////////// PAUSA ////////////////////////////
    final ImageView pausa = (ImageView) findViewById(R.id.pausa);
    pausa.setOnClickListener(new View.OnClickListener() {
      public void onClick(View view) {
        gifImageView.stopAnimation();
        // Pause only sets the flag. The countdown stops on its next tick, and timeRemaining keeps
        // the value continue resumes from.
        isPaused = true;

        if (sharedPref.getBoolean("voz", true)) {
          String text = getResources().getString(R.string.sn_pause);
          ttsManager.initQueue(text);
        }
      }
    });

    ImageView left = (ImageView) findViewById(R.id.left);
    left.setOnClickListener(new View.OnClickListener() {
      public void onClick(View view) {
        // Both flags are set so the countdown cancels on its next tick and cannot run onFinish
        // after the move to another screen.
        isPaused = true;
        isCanceled = true;
        if (sharedPref.getBoolean("voz", true)) {
          String text = ejercicio0Name;
          ttsManager.initQueue(text);
        }
        Intent intent = new Intent(Pause_24.this, MainActivity23.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        // Only this activity is finished here, unlike the finishAffinity call when the countdown
        // ends.
        finish();
      }
    });

    ImageView right = (ImageView) findViewById(R.id.right);
    right.setOnClickListener(new View.OnClickListener() {
      public void onClick(View view) {
        isPaused = true;
        isCanceled = true;
        if (sharedPref.getBoolean("voz", true)) {
          String text = ejercicioName;
          ttsManager.initQueue(text);
        }
        Intent intent = new Intent(Pause_24.this, MainActivity24.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        // Skipping forward goes to the same MainActivity24 that the countdown opens on finish, but
        // without waiting.
        finish();
      }
    });
  }

  @Override
  protected void onStart() {
    super.onStart();
    // The GIF animates only while the activity is visible and is stopped again in onStop.
    gifImageView.startAnimation();
  }

  @Override
  protected void onStop() {
    super.onStop();
    gifImageView.stopAnimation();
  }

  @Override
  public void onBackPressed() {
    // Back behaves like the close button: it shows the confirmation dialog and pauses, rather than
    // leaving directly.
    new DialogCerrarRutina(Pause_24.this);
    gifImageView.stopAnimation();
    isPaused = true;
  }

  ///////////////////// DIALOGO -cerrar rutina- /////////////////////////////
  private class DialogCerrarRutina {

    /**
     * Constructing an instance builds and shows the dialog, so callers only call new and keep no
     * reference.
     */
    private DialogCerrarRutina(Context context) {

      final Dialog dialog = new Dialog(context);

      dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
      // Dismissing by Back or by touching outside leaves isPaused set, so the countdown stays
      // stopped until continue on the main screen is pressed.
      dialog.setCancelable(true);
      dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
      dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

      final ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
      final Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
      final Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

      buttonCerrar.setOnClickListener(new View.OnClickListener() {
        public void onClick(View view) {
          dialog.dismiss();
        }
      });

      buttonSalir.setOnClickListener(new View.OnClickListener() {
        public void onClick(View view) {
          // Marks the countdown cancelled so it stops on its next tick, then closes this screen
          // and opens ClaseB_16Activity.
          isCanceled = true;
          finish();
          Intent intent = new Intent(getApplicationContext(), ClaseB_16Activity.class);
          startActivity(intent);
        }
      });

      buttonContinuar.setOnClickListener(new View.OnClickListener() {
        public void onClick(View view) {
          // Dismisses only. The countdown stays paused until the main continue control is used.
          dialog.dismiss();
        }
      });

      dialog.show();
    }
  }

  ///////////////////// ADMOB BANNER //////////////////////
  public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";

  private void setUpBottomBanner() {
    // Builds the banner request with DEVICE_ID registered as a test device.
    AdRequest adRequest =
        new AdRequest.Builder().addTestDevice(Pause_24.DEVICE_ID).build();

    mBottomBanner.loadAd(adRequest);
    // Both callbacks only call the superclass, so ad events change nothing on this screen.
    mBottomBanner.setAdListener(new AdListener() {
      @Override
      public void onAdLoaded() {
        super.onAdLoaded();
      }

      @Override
      public void onAdClosed() {
        super.onAdClosed();
      }
    });
  }

  @Override
  public void onResume() {
    super.onResume();
    // Banner resume, pause and destroy follow the activity lifecycle. The null checks cover the
    // field if it was never assigned in onCreate.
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
