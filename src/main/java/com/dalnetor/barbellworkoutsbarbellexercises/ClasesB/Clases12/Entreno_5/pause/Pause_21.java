/*
 * Runs a 60-second countdown screen that shows one exercise's title and looping GIF, then opens
 * MainActivity21 when the count reaches zero. onCreate loads the exercise strings, wires every
 * button and starts the timer. The timer callbacks and the click listeners share isPaused,
 * isCanceled and timeRemaining. Pausing only sets a flag so the next tick cancels the timer, and
 * resuming builds a new timer from the last remaining time. A bottom banner ad and the GIF
 * animation follow the activity lifecycle callbacks.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_5.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_5.Clase12ActivityEntreno5;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_5.DialogInfoClase12Entreno5;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_5.workouts.MainActivity20;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_5.workouts.MainActivity21;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_21 extends AppCompatActivity {

    /**
     * Filled by the tick callbacks; the value falls from 100 at the start to 0 when the count
     * ends.
     */
    private ProgressBar progressBar;
    private GifImageView gifImageView;
    private AdView mBottomBanner;
    private TextView textView;
    private int duration;
    private SharedPreferences sharedPref;
    /**
     * Spoken when the previous button is pressed; it is loaded from the same string resource as
     * ejercicioName.
     */
    String ejercicio0Name;
    String ejercicioName, ejercicioDesc, ejercicioGif, ejercicioVideo;
    private TTSManager ttsManager = null;
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Last millisUntilFinished seen by a running tick, so it trails the true time by at most one
     * 100 ms interval; the resume button restarts from this value.
     */
    private long timeRemaining = 0;
    /**
     * Replaced by the resume button, which cancels the old instance first so two timers never
     * drive the views at once.
     */
    private CountDownTimer countDownTimer;
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    protected void onCreate(final Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

            ejercicio0Name   =   getResources().getString(R.string.barra_m8_5);
            ejercicioName    =   getResources().getString(R.string.barra_m8_5);
            ejercicioDesc    =   getResources().getString(R.string.Desc_barra_m8_5);
            ejercicioGif     =   "barra_m8_5.gif";
            ejercicioVideo   =   "1mcKbZd7SlA";

            final TextView titulo = findViewById(R.id.titulo);
                   titulo.setText(ejercicioName);

            gifImageView = (GifImageView) findViewById(R.id.gifImageView);
            try {
                // The GIF is read from the assets folder by file name; if the asset cannot be
                // opened, the IOException is swallowed and the view simply shows no animation.
                byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
                gifImageView.setBytes(bytes);
                gifImageView.startAnimation();
            } catch (IOException ex) {
            }
            ImageView ejer21 = findViewById(R.id.ejer21);
                      ejer21.setImageResource(R.drawable.ic_ejercicios);
                      ejer21.setColorFilter(ContextCompat.getColor(getApplicationContext(),R.color.colorRojo), PorterDuff.Mode.SRC_IN);
            ImageView image = findViewById(R.id.image);
                      image.setImageResource(R.drawable.clases_b_12);

            // Final locals capture the exercise values so the anonymous listener below can read
            // them.
            final String titulo_ = ejercicioName, desc_ = ejercicioDesc, gif_ = ejercicioGif, video_ = ejercicioVideo;
            LinearLayout info = findViewById(R.id.info);
                         info.setOnClickListener(new View.OnClickListener() {
                           @Override
                           public void onClick(View view) {
                               gifImageView.stopAnimation();
                               // Setting the flag makes the next tick cancel the countdown, so the
                               // rest time does not run out while the detail screen is open.
                               isPaused = true;
                               Intent intent = new Intent(Pause_21.this, DetailActivityClases.class);
                               intent.putExtra("titulo", titulo_);
                               intent.putExtra("desc", desc_);
                               intent.putExtra("gif", gif_);
                               intent.putExtra("video", video_);
                               startActivity(intent);
                           }
            });
        mBottomBanner = findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        TextView textPausa = findViewById(R.id.textPausa);
                 textPausa.setText(R.string.preparate);
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // With 60 seconds, durationInMs becomes 60 * 1000 = 60000 and the progress divisor
        // duration * 10 becomes 600.
        duration = Integer.parseInt("60");
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Turning the bar by 180 degrees makes the shrinking progress value drain from the
        // opposite side.
        progressBar.setRotation(180);
        textView = findViewById(R.id.timer);
        ttsManager = new TTSManager();
        // The TTS manager is initialised here so the later initQueue calls in the listeners and
        // timer callbacks have an engine to speak with.
        ttsManager.init(this);
        long durationInMs = duration * 1000;

        ImageView buttonInfoClases = findViewById(R.id.buttonInfoClases);
                  buttonInfoClases.setOnClickListener(new View.OnClickListener() {
                      @Override
                      public void onClick(View v) {
                          gifImageView.stopAnimation();
                          isPaused = true;
                          // Creating the dialog object is what shows it; the instance is not kept.
                          DialogInfoClase12Entreno5 info = new DialogInfoClase12Entreno5(Pause_21.this);
                      }
                  });
            // Ticks every 100 ms, so the label and bar refresh ten times per second.
            countDownTimer = new CountDownTimer(durationInMs, 100) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Pause and cancel are not separate timer calls; the flags are checked here
                    // and the timer cancels itself on the first tick after either is set.
                    if (!isPaused && !isCanceled) {
                        // Integer division floors the seconds, so 59999 ms shows 59 and the last
                        // second shows 0.
                        textView.setText(String.valueOf(millisUntilFinished / 1000));
                        // For example, 30000 ms left gives 30000 / 600 = 50, half the bar.
                        final int progress =
                                (int) (millisUntilFinished / (duration * 10));
                        progressBar.setProgress(progress);
                        timeRemaining = millisUntilFinished;
                    } else {
                        cancel();
                    }
                }
                @Override
                public void onFinish() {

                    // The "pito" and "voz" preferences both default to true, so the whistle and
                    // spoken cue play unless a stored value turns them off.
                    if (sharedPref.getBoolean("pito", true)) {
                        SoundPool.playWhistle(getApplicationContext());
                    }
                    if (sharedPref.getBoolean("voz", true)) {
                        String text = ejercicioName;
                               // Announces the coming exercise by name before the next screen
                               // opens.
                               ttsManager.initQueue(text);
                    }
                    progressBar.setProgress(0);
                    Intent intent = new Intent(Pause_21.this, MainActivity21.class);
                    startActivity(intent);
                    overridePendingTransition(0, 0);
                    // finishAffinity closes this activity and those below it in the task, so going
                    // back from MainActivity21 does not return to this countdown.
                    finishAffinity();
                }
            }.start();

        ImageView buttonClose = findViewById(R.id.buttonClose);
                  buttonClose.setOnClickListener(new View.OnClickListener() {
                      @Override
                      public void onClick(View v) {
                          // The dialog is shown first and the timer is then paused through the
                          // flag; closing the dialog without leaving does not restart the count,
                          // so the resume button is needed.
                          DialogCerrarRutina closeDialog = new DialogCerrarRutina(Pause_21.this);
                          gifImageView.stopAnimation();
                          isPaused = true;
                      }
                  });

        ImageView buttonShare = findViewById(R.id.buttonShare);
                  buttonShare.setOnClickListener(new View.OnClickListener() {
                      @Override
                      public void onClick(View v) {
                          // Sharing pauses the count so it does not keep running while the chooser
                          // is open.
                          gifImageView.stopAnimation();
                          isPaused = true;
                          Intent sendIntent = new Intent();
                                 sendIntent.setAction(Intent.ACTION_SEND);
                                 sendIntent.setType("text/plain");
                                 sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                          startActivity(Intent.createChooser(sendIntent,"Share with"));
                       }
        });
        // Resume the Pause
        ImageView resume = findViewById(R.id.continuar);
                  // Resuming cannot restart the cancelled timer, so it builds a fresh one from
                  // timeRemaining with the same tick logic.
                  resume.setOnClickListener(new View.OnClickListener() {
                      @Override
                      public void onClick(View view) {
                          if (sharedPref.getBoolean("voz", true)) {
                              String text = getResources().getString(R.string.sn_weiter);
                                     ttsManager.initQueue(text);
                          }
                          gifImageView.startAnimation();
                          isPaused = false;
                          // Clearing isCanceled as well as isPaused is required, since either flag
                          // would make the new timer cancel itself on its first tick.
                          isCanceled = false;
                          // For example, a pause at 42350 ms restarts at 42350 ms, showing 42
                          // seconds and progress 42350 / 600 = 70.
                          final long millisUntilFinished = timeRemaining;
                          if (countDownTimer != null) {
                              countDownTimer.cancel();
                          }
                          countDownTimer = new CountDownTimer(millisUntilFinished, 100) {
                              @Override
                              public void onTick(long millisUntilFinished) {
                                  if (!isPaused && !isCanceled) {
                                      textView.setText(String.valueOf(millisUntilFinished / 1000));
                                      final int progress =
                                              (int) (millisUntilFinished / (duration * 10));
                                      progressBar.setProgress(progress);

                                      timeRemaining = millisUntilFinished;
                                  } else {
                                      cancel();
                                  }
                              }

                              @Override
                              public void onFinish() {
                                         // When this restarted timer ends, only the spoken cue is
                                         // gated here; there is no whistle call in this callback.
                                         if (sharedPref.getBoolean("voz", true)) {
                                      String text = ejercicioName;
                                             ttsManager.initQueue(text);
                                         }
                                  progressBar.setProgress(0);
                                  Intent intent = new Intent(Pause_21.this, MainActivity21.class);
                                  startActivity(intent);
                                  overridePendingTransition(0, 0);
                                  finishAffinity();
                              }
                          }.start();
                      }
                  });
        ImageView pausa = findViewById(R.id.pausa);
                  pausa.setOnClickListener(new View.OnClickListener() {
                      @Override
                      public void onClick(View view) {
                          // Pause only sets the flag; the running timer stops itself on its next
                          // tick and timeRemaining keeps the value from the last tick that ran.
                          gifImageView.stopAnimation();
                          isPaused = true;
                          if (sharedPref.getBoolean("voz", true)) {
                              String text = getResources().getString(R.string.sn_pause);
                              ttsManager.initQueue(text);
                          }
                      }
                  });
        ImageView previous = findViewById(R.id.left);
                  previous.setOnClickListener(new View.OnClickListener() {
                       @Override
                       public void onClick(View v) {
                           // Both flags are set so the current timer cancels on its next tick and
                           // cannot reach onFinish after this screen leaves.
                           isPaused = true;
                           isCanceled = true;
                           if (sharedPref.getBoolean("voz", true)) {
                               String text0 = ejercicio0Name;
                                      ttsManager.initQueue(text0);
                           }
                           Intent intent = new Intent(Pause_21.this, MainActivity20.class);
                           startActivity(intent);
                           overridePendingTransition(0, 0);
                           // Unlike the timer's onFinish, this uses finish, so only this activity
                           // is closed.
                           finish();
                       }
                   });
        ImageView next = findViewById(R.id.right);
                  next.setOnClickListener(new View.OnClickListener() {
                      @Override
                      public void onClick(View v) {
                          isPaused = true;
                          // Setting both flags stops the countdown before the jump ahead, which
                          // stops a second MainActivity21 being opened when the old timer would
                          // have finished.
                          isCanceled = true;
                          if (sharedPref.getBoolean("voz", true)) {
                              String text1 = ejercicioName;
                                     ttsManager.initQueue(text1);
                          }
                          Intent intent = new Intent(Pause_21.this, MainActivity21.class);
                          startActivity(intent);
                          overridePendingTransition(0, 0);
                          finish();
                      }
                  });
    }
    @Override
    protected void onStart() {
        super.onStart();
        // Paired with onStop so the GIF only animates while the activity is visible.
        gifImageView.startAnimation();
    }
    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }
    @Override
    public void onBackPressed() {
        DialogCerrarRutina closeDialog = new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }
    /**
     * The constructor builds, wires and shows the dialog, so constructing the object is the whole
     * job.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // A cancelable dialog can also be dismissed by Back or an outside tap, which acts like
            // the close and continue buttons and leaves the timer paused.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            ImageView cerrar = dialog.findViewById(R.id.buttonCerrar);
            Button    salir = dialog.findViewById(R.id.buttonSalir);
            Button    continuar = dialog.findViewById(R.id.buttonContinuar);
            cerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            // Leaving marks the countdown cancelled so no tick can fire onFinish, then finishes
            // this screen and opens Clase12ActivityEntreno5.
            salir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isCanceled = true;
                    finish();
                    startActivity(new Intent(getApplicationContext(), Clase12ActivityEntreno5.class));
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
        // The request registers the DEVICE_ID constant as a test device with the ads SDK.
        final AdRequest request = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
                mBottomBanner.loadAd(request);
                // Both listener callbacks are empty, so ad load and close events cause no action.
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
        // The null check guards the banner lifecycle calls in case the view field has not been
        // assigned.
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
