/*
 * Runs one timed exercise step of a barbell workout: it loads the exercise's strings, plays its
 * animated GIF from assets, counts down 35 seconds with a number and a progress bar, and then
 * opens the next pause screen. The buttons and the countdown share the isPaused and isCanceled
 * flags and timeRemaining. Pausing sets a flag so the running countdown cancels itself on its next
 * tick. Play then starts a new countdown from the saved remaining time. The arrow buttons jump to
 * neighbouring pause screens, close or back asks for confirmation, and a bottom banner ad follows
 * the activity lifecycle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_11.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_11.Clase10ActivityEntreno11;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_11.DialogInfoClase10Entreno11;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_11.pause.Pause_23;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_11.pause.Pause_24;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

/**
 * Screen for a single exercise with a countdown, spoken cues when the "voz" preference allows, and
 * navigation to the pause screens around it.
 */
public class MainActivity23 extends AppCompatActivity {
 private AdView mBottomBanner;
 public static final String DEVICE_ID = "TEST_DEVICE_ID_PLACEHOLDER";

 String ejercicioName;
 String ejercicioDesc;
 String ejercicioGif;
 String ejercicioVideo;
 String ejercicioNext;

 private GifImageView gifImageView;
 private TTSManager ttsManager = null;
 private ProgressBar progressBar;
 private TextView textView;
 /**
  * Exercise length in seconds; the countdown uses it in milliseconds and as the progress divisor.
  */
 private int duration;
 private boolean isPaused = false;
 private boolean isCanceled = false;
 /**
  * Milliseconds left, saved on every live tick so play can resume from there; it stays 0 until the
  * first tick.
  */
 private long timeRemaining = 0;
 private CountDownTimer countDownTimer;
 private SharedPreferences sharedPref;

 @Override
 protected void onCreate(Bundle savedInstanceState) {
  super.onCreate(savedInstanceState);

  setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

  setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

  ejercicioName = getResources().getString(R.string.barra_m9_5);
  ejercicioDesc = getResources().getString(R.string.Desc_barra_m9_5);
  ejercicioGif = "barra_m9_5.gif";
  ejercicioVideo = "pSS4m5o-L2o";
  ejercicioNext = getResources().getString(R.string.barra_m9_5);

  ImageView image = (ImageView) findViewById(R.id.image);
  image.setImageResource(R.drawable.clases_b_10);

  TextView title = (TextView) findViewById(R.id.titulo);
  title.setText(ejercicioName);

  gifImageView = (GifImageView) findViewById(R.id.gifImageView);

  // An unreadable or missing asset is silently ignored, leaving the GIF view empty while the rest
  // of the screen still works.
  try {
   InputStream inputStream = getAssets().open(ejercicioGif);
   byte[] bytes = IOUtils.toByteArray(inputStream);
   gifImageView.setBytes(bytes);
   gifImageView.startAnimation();
  } catch (IOException ex) {

  }

  // The click listeners below capture these final copies to pass as extras to the detail screen.
  final String titulo = ejercicioName;
  final String desc = ejercicioDesc;
  final String gif = ejercicioGif;
  final String video = ejercicioVideo;

  ImageView ic2 = (ImageView) findViewById(R.id.ejer23);
  ic2.setImageResource(R.drawable.ic_tool_8);



  LinearLayout layoutInfo = (LinearLayout) findViewById(R.id.info);
  layoutInfo.setOnClickListener(new View.OnClickListener() {
   @Override
   public void onClick(View v) {
    // Setting isPaused makes the running countdown cancel itself on its next tick. On return,
    // onStart restarts only the GIF, so the timer stays stopped until play is pressed.
    gifImageView.stopAnimation();
    isPaused = true;
    Intent detail = new Intent(MainActivity23.this, DetailActivityClases.class);
    detail.putExtra("titulo", titulo);
    detail.putExtra("desc", desc);
    detail.putExtra("gif", gif);
    detail.putExtra("video", video);
    startActivity(detail);
   }
  });


  sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
  // 35 seconds, so the first countdown runs 35000 ms with a tick every 100 ms.
  duration = Integer.parseInt("35");


  ImageView infoClases = (ImageView) findViewById(R.id.buttonInfoClases);
  infoClases.setOnClickListener(new View.OnClickListener() {
   @Override
   public void onClick(View v) {
    gifImageView.stopAnimation();
    // Opening the info dialog pauses the countdown the same way as the pause button.
    isPaused = true;
    DialogInfoClase10Entreno11 dic = new DialogInfoClase10Entreno11(MainActivity23.this);
   }
  });


  mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
  setUpBottomBanner();

  ImageView play = (ImageView) findViewById(R.id.continuar);
  play.setOnClickListener(new View.OnClickListener() {
   @Override
   public void onClick(View v) {
    // Clearing both flags lets the new countdown's ticks update the screen instead of cancelling
    // it.
    gifImageView.startAnimation();
    isPaused = false;
    isCanceled = false;

    // Resumes from the last remaining time saved by whichever countdown was running. The old
    // countdown cancels itself on its next tick once it sees isPaused, so unpausing creates a
    // fresh countdown instead of restarting the old one.
    // Any countdown still running is cancelled first, so only one runs.
    if (countDownTimer != null) {
     countDownTimer.cancel();
    }
    countDownTimer = new CountDownTimer(timeRemaining, 100) {
     @Override
     public void onTick(long millisUntilFinished) {
      if (!isPaused && !isCanceled) {
       textView.setText(String.valueOf(millisUntilFinished / 1000L));
       // Dividing by duration*10 turns milliseconds into a 0 to 100 scale: with 35 s the divisor
       // is 350, so 35000 ms gives 100 and 17500 ms gives 50.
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

    // Speech defaults to on and is skipped only when the "voz" preference is stored as false.
    if (sharedPref.getBoolean("voz", true)) {
     String sonido = getResources().getString(R.string.sn_weiter);
     // Queue system of TTS by launching Android's TextToSpeech
     ttsManager.initQueue(sonido);
    }

   }
  });


  ImageView pause = (ImageView) findViewById(R.id.pausa);
  pause.setOnClickListener(new View.OnClickListener() {
   @Override
   public void onClick(View v) {
    gifImageView.stopAnimation();
    // Announces the pause before setting the flag, so the spoken cue still plays while the
    // countdown stops on its next tick.
    if  (sharedPref.getBoolean("voz", true)) {
     String sonido = getResources().getString(R.string.sn_pause);
     // Queue system of TTS by launching Android's TextToSpeech
     ttsManager.initQueue(sonido);
    }
    isPaused = true;
   }
  });




  ImageView left = (ImageView) findViewById(R.id.left);
  left.setOnClickListener(new View.OnClickListener() {
   @Override
   public void onClick(View v) {
    // Setting both flags stops the running countdown on its next tick, so it cannot also reach
    // onFinish and open a second screen.
    isPaused = true;
    isCanceled = true;
    if (sharedPref.getBoolean("voz", true)) {
     String voz = getResources().getString(R.string.pausa) + ejercicioName;
     ttsManager.initQueue(voz);
    }
    // Left goes back to the pause screen before this exercise, whereas right and a finished
    // countdown both go to Pause_24.
    Intent intent = new Intent(MainActivity23.this, Pause_23.class);

    startActivity(intent);
    // Passing 0 for both animations switches screens with no transition, so the workout screens
    // appear to replace each other in place.
    overridePendingTransition(0, 0);
    finish();
   }
  });



  ImageView right = (ImageView) findViewById(R.id.right);
  right.setOnClickListener(new View.OnClickListener() {
   @Override
   public void onClick(View v) {
    isPaused = true;
    isCanceled = true;
    if (sharedPref.getBoolean("voz", true)) {
     String voz = getResources().getString(R.string.pausa) + ejercicioNext;
     ttsManager.initQueue(voz);
    }
    Intent intent = new Intent(MainActivity23.this, Pause_24.class);

    startActivity(intent);
    overridePendingTransition(0,0);

    finish();
   }
  });

  ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
  buttonClose.setOnClickListener(new View.OnClickListener() {
   @Override
   public void onClick(View arg0) {
    // DIALOGO CERRAR RUTINA
    new DialogCerrarRutina(MainActivity23.this);
    // The confirmation dialog only dismisses on continue and never resumes the timer, so the user
    // must press play afterwards.
    gifImageView.stopAnimation();
    isPaused = true;
   }
  });


  ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
  buttonShare.setOnClickListener(new View.OnClickListener() {
   public void onClick(View v) {
    gifImageView.stopAnimation();
    isPaused = true;

    // Text Message
    String message = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";

    Intent sendIntent = new Intent();
    sendIntent.setAction(Intent.ACTION_SEND);
    sendIntent.putExtra(Intent.EXTRA_TEXT, message);
    sendIntent.setType("text/plain");
    startActivity(Intent.createChooser(sendIntent, "Share with"));
   }
  });


  progressBar = (ProgressBar) findViewById(R.id.progressBar);
  // Turning the bar 180 degrees makes it shrink from the opposite side as the progress value drops
  // toward 0.
  progressBar.setRotation(180);
  textView = (TextView) findViewById(R.id.timer);

  // The TTS manager is created here, after the listeners are attached; the listeners only use it
  // when clicked, which happens after onCreate returns.
  ttsManager = new TTSManager();
  ttsManager.init(this);

  // The first countdown starts right away for the full duration; later play presses replace it
  // with one built from timeRemaining.
  countDownTimer = new CountDownTimer(duration * 1000, 100) {
   @Override
   public void onTick(long millisUntilFinished) {
    if (!isPaused && !isCanceled) {
     // Integer division truncates, so 34999 ms shows "34".
     textView.setText(String.valueOf(millisUntilFinished / 1000L));
     int progress = (int) (millisUntilFinished / (duration * 10));
     progressBar.setProgress(progress);
     timeRemaining = millisUntilFinished;
    } else {
     cancel();
    }
   }

   @Override
   public void onFinish() {
    // Finishing is handled in one shared method so the initial countdown and any resumed one
    // behave the same.
    onCountdownFinish();
   }
  }.start();
 }





 @Override
 protected void onStart() {
  super.onStart();
  // The GIF animation follows visibility: it starts on onStart and stops on onStop, independent of
  // the countdown flags.
  gifImageView.startAnimation();
 }

 @Override
 protected void onStop() {
  super.onStop();
  gifImageView.stopAnimation();
 }

 @Override
 public void onBackPressed() {
  // DIALOGO CERRAR RUTINA
  new DialogCerrarRutina(MainActivity23.this);
  // Back does not leave the screen directly; it opens the same confirmation as the close button
  // and pauses the countdown.
  gifImageView.stopAnimation();
  isPaused = true;
 }




 // DIALOGO CERRAR RUTINA
 private class DialogCerrarRutina {
  /**
   * Builds and shows the dialog as soon as it is constructed. Being an inner class, it can set the
   * activity's isCanceled flag and call its finish.
   */
  private DialogCerrarRutina(Context context) {
   final Dialog dialog = new Dialog(context);
   dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
   // Cancelable, so back or a touch outside dismisses it just like the continue button and leaves
   // the countdown paused.
   dialog.setCancelable(true);
   // A transparent window background lets the custom layout's own shape show instead of the
   // default dialog frame.
   dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
   dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

   ImageView buttonClose = (ImageView) dialog.findViewById(R.id.buttonCerrar);
   Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
   Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

   buttonClose.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View arg0) {
     dialog.dismiss();
    }
   });

   buttonSalir.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View arg0) {
     // Marks the countdown as canceled before leaving for the workout overview.
     isCanceled = true;
     startActivity(new Intent(getApplicationContext(), Clase10ActivityEntreno11.class));
     dialog.dismiss();
     finish();
    }
   });

   buttonContinuar.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View arg0) {
     dialog.dismiss();
    }
   });

   dialog.show();
  }
 }



 /**
  * Clears the bar, then plays a whistle if the "pito" preference allows it (on by default), speaks
  * the next cue, and moves on to Pause_24 like the right arrow.
  */
 private void onCountdownFinish() {
  progressBar.setProgress(0);
  if (sharedPref.getBoolean("pito", true)) {
   SoundPool.playWhistle(getApplicationContext());
  }
  if  (sharedPref.getBoolean("voz", true)) {
   String voz = getResources().getString(R.string.pausa) + ejercicioNext;
   ttsManager.initQueue(voz);
  }
  startActivity(new Intent(MainActivity23.this, Pause_24.class));
  overridePendingTransition(0,0);

  // Finishing removes this exercise from the back stack, so back on the pause screen does not
  // return here.
  finish();
 }







 private void setUpBottomBanner() {
  // The request registers DEVICE_ID as a test device before the banner loads it.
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
  // Pause, resume and destroy are forwarded to the banner so it follows the activity's lifecycle;
  // the null check covers the case where the view was never set.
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
