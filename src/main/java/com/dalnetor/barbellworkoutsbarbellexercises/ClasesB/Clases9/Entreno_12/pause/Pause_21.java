/*
 * Runs a timed rest screen before the next barbell exercise. It shows the exercise title, an
 * animated GIF loaded from assets and a 60-second countdown with a progress bar, then opens
 * MainActivity21 when the count reaches zero. All timer control goes through the shared flags
 * isPaused and isCanceled: each button that interrupts or leaves the screen sets them, and the
 * running CountDownTimer checks them on its next tick and cancels itself. A pause keeps the last
 * remaining time in timeRemaining, and the screen's Continue button builds a fresh timer from that
 * value. The whistle and the spoken cues depend on the "pito" and "voz" preferences, both on when
 * unset.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_12.pause;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_12.Clase9ActivityEntreno12;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_12.DialogInfoClase9Entreno12;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_12.workouts.MainActivity20;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_12.workouts.MainActivity21;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

@SuppressWarnings("deprecation")
public class Pause_21 extends AppCompatActivity {
    /**
     * ejercicioName feeds the title, the detail screen, and the spoken cue when moving forward.
     * ejercicio0Name is spoken when the left arrow goes back.
     */
    String ejercicio0Name, ejercicioName, ejercicioDesc, ejercicioGif, ejercicioVideo;
    private TextView textView;
    private TTSManager ttsManager = null;
    private ProgressBar progressBar;
    /**
     * Rest length in seconds; it sets both the timer length and the scale of the progress value.
     */
    private int duration;
    private GifImageView gifImageView;
    private SharedPreferences sharedPref;
    /**
     * isPaused is read by every timer tick, and once it or isCanceled is true the running timer
     * cancels itself on its next 100 ms tick instead of updating the view. Only the Continue
     * button sets it back to false.
     */
    private boolean isPaused = false;
    /**
     * Set only on paths that leave the screen, so a timer still ticking after finish() stops and
     * never reaches its onFinish.
     */
    private boolean isCanceled = false;
    /**
     * Last millisUntilFinished seen by a tick that was not paused; Continue uses it as the length
     * of the replacement timer. It stays 0 until the first tick has run.
     */
    private long timeRemaining = 0L;
    /**
     * Kept in a field so Continue can cancel the current timer before replacing it.
     */
    private CountDownTimer countDownTimer;
    private AdView mBottomBanner;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicio0Name = getResources().getString(R.string.barra_m6_10);
        ejercicioName = getResources().getString(R.string.barra_m6_10);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m6_10);
        ejercicioGif = "barra_m6_10.gif";
        ejercicioVideo = "2UcTzFrPGJ0";

        TextView title = (TextView) findViewById(R.id.titulo);
        title.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        // The GIF is read whole into memory and handed to the view as bytes. If the asset can't be
        // opened the catch does nothing, so onCreate carries on and the view has no animation.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        ImageView ejer21 = (ImageView) findViewById(R.id.ejer21);
        ejer21.setImageResource(R.drawable.ic_ejercicios);
        // SRC_IN keeps only the icon's alpha and replaces all of its colour with the red tint.
        ejer21.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView imageViewFooter = (ImageView) findViewById(R.id.image);
        imageViewFooter.setImageResource(R.drawable.clases_b_09);

        // Final copies, so the anonymous click listener below can capture them.
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        LinearLayout linearLayoutInfo = (LinearLayout) findViewById(R.id.info);
        // Opening the detail screen pauses the countdown through isPaused. Coming back does not
        // resume it; the user has to press Continue.
        linearLayoutInfo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent i = new Intent(Pause_21.this, DetailActivityClases.class);
                i.putExtra("titulo", titu);
                i.putExtra("desc", des);
                i.putExtra("gif", gif);
                i.putExtra("video", video);
                startActivity(i);
            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        TextView textViewPause = (TextView) findViewById(R.id.textPausa);
        textViewPause.setText(R.string.preparate);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Parsed from a fixed string, so duration is always 60 here and the first timer lasts
        // 60000 ms.
        duration = Integer.parseInt("60");
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating the bar by 180 degrees makes it shrink from the opposite end as the progress
        // value falls.
        progressBar.setRotation(180f);
        textView = (TextView) findViewById(R.id.timer);

        // Inicializa TTS
        ttsManager = new TTSManager();
        // Initialised before any timer callback or button can call initQueue.
        ttsManager.init(this);

        // The value is in milliseconds: 60 seconds becomes 60000.
        long millisInFuture = duration * 1000;

        final ImageView imageViewButtonInfo = (ImageView) findViewById(R.id.buttonInfoClases);
        imageViewButtonInfo.setOnClickListener(new View.OnClickListener() {
                                                   @Override
                                                   public void onClick(View v) {
                                                       gifImageView.stopAnimation();
                                                       isPaused = true;
                                                       // Showing the info dialog pauses the countdown the
                                                       // same way; only Continue restarts it.
                                                       new DialogInfoClase9Entreno12(Pause_21.this);
                                                   }
                                               }
        );

        // Ticks every 100 ms. The text shows whole seconds by integer division, so 59950 ms shows
        // "59". Progress is millisUntilFinished / (duration * 10): with duration 60 the divisor is
        // 600, so 60000 ms gives 100, 30000 gives 50, and anything under 600 gives 0.
        countDownTimer = new CountDownTimer(millisInFuture, 100) {

            public void onTick(long millisUntilFinished) {
                if (isPaused || isCanceled) {
                    // Cancelling from inside the tick is how a pause takes effect. The timer runs
                    // until its next tick sees the flag, and timeRemaining keeps the value from
                    // the tick before.
                    this.cancel();
                } else {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));

                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);

                    timeRemaining = millisUntilFinished;
                }
            }

            public void onFinish() {
                // Whistle and voice cue are checked separately; each defaults to on when its
                // preference is missing.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                if (sharedPref.getBoolean("voz", true)) {
                    String text = ejercicioName;
                    ttsManager.initQueue(text);
                }

                progressBar.setProgress(0);
                // Progress is forced to 0 because the last tick may have left a small positive
                // value.
                Intent intent = new Intent(Pause_21.this, MainActivity21.class);
                startActivity(intent);

                overridePendingTransition(0, 0);
                // finishAffinity closes this activity and the ones below it in the task that share
                // its affinity. Back from the next exercise therefore does not return to this rest
                // screen.
                finishAffinity();
            }
        }.start();

        final ImageView imageViewButtonClose = (ImageView) findViewById(R.id.buttonClose);
        imageViewButtonClose.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        // The quit dialog opens first, then the countdown is
                                                        // paused. Dismissing the dialog leaves the countdown
                                                        // paused until Continue is pressed.
                                                        new DialogCerrarRutina(Pause_21.this);

                                                        gifImageView.stopAnimation();
                                                        isPaused = true;
                                                    }
                                                }
        );

        final ImageView imageViewButtonShare = (ImageView) findViewById(R.id.buttonShare);
        imageViewButtonShare.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        // Sharing also pauses the countdown. The chooser
                                                        // lets the user pick any app that accepts a
                                                        // plain-text extra.
                                                        gifImageView.stopAnimation();
                                                        isPaused = true;
                                                        Intent sendIntent = new Intent();
                                                        sendIntent.setAction(Intent.ACTION_SEND);
                                                        sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                                                        sendIntent.setType("text/plain");
                                                        startActivity(Intent.createChooser(sendIntent, "Share with"));
                                                    }
                                                }
        );

        final ImageView imageViewContinuar = (ImageView) findViewById(R.id.continuar);
        imageViewContinuar.setOnClickListener(new View.OnClickListener() {
                                                  @Override
                                                  public void onClick(View v) {
                                                      // Continue speaks a resume cue, restarts the GIF and
                                                      // clears both flags before building the new timer. A
                                                      // timer built while either flag is still true would
                                                      // cancel itself on its first tick.
                                                      if (sharedPref.getBoolean("voz", true)) {
                                                          String text = getResources().getString(R.string.sn_weiter);
                                                          ttsManager.initQueue(text);
                                                      }
                                                      gifImageView.startAnimation();
                                                      isPaused = false;
                                                      isCanceled = false;
                                                      // Resuming starts a new timer from timeRemaining;
                                                      // the cancelled one is never restarted. The
                                                      // previous timer is cancelled first, so only one
                                                      // runs.
                                                      long millisInFuture = timeRemaining;

                                                      if (countDownTimer != null) {
                                                          countDownTimer.cancel();
                                                      }
                                                      // Same tick logic as the first timer, and progress
                                                      // still uses the full duration as its scale.
                                                      // Resuming with 30000 ms left therefore shows 50,
                                                      // not 100.
                                                      countDownTimer = new CountDownTimer(millisInFuture, 100) {

                                                          public void onTick(long millisUntilFinished) {
                                                              if (isPaused || isCanceled) {
                                                                  this.cancel();
                                                              } else {
                                                                  textView.setText(String.valueOf(millisUntilFinished / 1000));

                                                                  int progress = (int) (millisUntilFinished / (duration * 10));
                                                                  progressBar.setProgress(progress);

                                                                  timeRemaining = millisUntilFinished;
                                                              }
                                                          }

                                                          // This finish path checks only the voice preference
                                                          // and plays no whistle. Like the first timer, it
                                                          // then moves on to MainActivity21 and closes the
                                                          // task's activities with finishAffinity.
                                                          public void onFinish() {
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
                                              }
        );

        final ImageView imageViewButtonPausar = (ImageView) findViewById(R.id.pausa);
        imageViewButtonPausar.setOnClickListener(new View.OnClickListener() {
                                                     @Override
                                                     public void onClick(View v) {
                                                         gifImageView.stopAnimation();
                                                         // The flag stops the timer on its next tick, and
                                                         // timeRemaining keeps the value for Continue. The
                                                         // spoken pause cue is queued only when voice is on.
                                                         isPaused = true;
                                                         if (sharedPref.getBoolean("voz", true)) {
                                                             String text = getResources().getString(R.string.sn_pause);
                                                             ttsManager.initQueue(text);
                                                         }
                                                     }
                                                 }
        );

        final ImageView imageViewLeft = (ImageView) findViewById(R.id.left);
        imageViewLeft.setOnClickListener(new View.OnClickListener() {
                                             @Override
                                             public void onClick(View v) {
                                                 // Going back sets isCanceled too, so the timer stops
                                                 // at its next tick even after this activity
                                                 // finishes. Unlike the countdown end, finish()
                                                 // closes only this screen before MainActivity20
                                                 // opens.
                                                 isPaused = true;
                                                 isCanceled = true;

                                                 if (sharedPref.getBoolean("voz", true)) {
                                                     String text = ejercicio0Name;
                                                     ttsManager.initQueue(text);
                                                 }

                                                 Intent intent = new Intent(Pause_21.this, MainActivity20.class);
                                                 startActivity(intent);

                                                 overridePendingTransition(0, 0);
                                                 finish();
                                             }
                                         }
        );

        final ImageView imageViewRight = (ImageView) findViewById(R.id.right);
        imageViewRight.setOnClickListener(new View.OnClickListener() {
                                              @Override
                                              public void onClick(View v) {
                                                  // Skipping forward opens MainActivity21 at once
                                                  // without waiting for the countdown, and the flags
                                                  // stop the timer that was running.
                                                  isPaused = true;
                                                  isCanceled = true;

                                                  if (sharedPref.getBoolean("voz", true)) {
                                                      String text = ejercicioName;
                                                      ttsManager.initQueue(text);
                                                  }

                                                  Intent intent = new Intent(Pause_21.this, MainActivity21.class);
                                                  startActivity(intent);

                                                  overridePendingTransition(0, 0);
                                                  finish();
                                              }
                                          }
        );

    }

    @Override
    protected void onStart() {
        super.onStart();
        // The GIF follows visibility: it starts in onStart and stops in onStop, whether or not the
        // countdown is paused.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    public void onBackPressed() {
        // Back opens the quit dialog instead of leaving, and the countdown is paused while it
        // shows.
        new DialogCerrarRutina(Pause_21.this);

        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Builds an ad request that registers DEVICE_ID as a test device and starts loading the bottom
     * banner. The listener's callbacks do nothing.
     */
    private void setUpBottomBanner() {
        // Create an ad request. Check logcat output for the hashed device ID to
        // get test ads on a physical device, e.g.,
        // "Use AdRequest.Builder.addTestDevice("ABCDE0123") to get test ads on this device."
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        // Start loading the ad in the background.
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

    public void onResume() {
        super.onResume();
        // The banner follows the activity lifecycle: it is resumed here, paused in onPause and
        // destroyed in onDestroy.
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    public void onPause() {
        super.onPause();
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    /**
     * Called before the activity is destroyed
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }

    /**
     * Device identifier that setUpBottomBanner passes to the ad request builder as a test device.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    /**
     * Quit confirmation dialog. Building an instance shows it at once, and no reference to the
     * instance is kept.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(final Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so Back or a tap outside dismisses it like Continue, and the countdown
            // stays paused.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView imageViewClose = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            imageViewClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Exit sets isCanceled so any timer still ticking cancels itself, then
                    // finishes this screen and opens Clase9ActivityEntreno12.
                    isCanceled = true;
                    finish();
                    startActivity(new Intent(getApplicationContext(), Clase9ActivityEntreno12.class));
                }
            });
            // Only dismisses the dialog and does not restart the countdown. The rest stays paused
            // until the screen's own Continue button is pressed.
            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }
}
