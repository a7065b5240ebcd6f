/*
 * Shows a timed rest screen before the next barbell exercise, with that exercise's name,
 * description and animated GIF, a 90-second countdown and an ad banner. When the countdown ends it
 * may whistle and speak the exercise name, depending on preferences, then opens MainActivity9 and
 * clears the task's earlier activities. The click handlers and the timers share isPaused,
 * isCanceled, timeRemaining and countDownTimer. Pausing only sets a flag, and the running timer
 * cancels itself on its next tick. Continuing starts a fresh timer from the last recorded
 * remaining time. Arrow buttons jump straight to MainActivity8 or MainActivity9, and a close
 * dialog can quit to Clase11ActivityEntreno4.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_4.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_4.Clase11ActivityEntreno4;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_4.DialogInfoClases11Entreno4;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_4.workouts.MainActivity8;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_4.workouts.MainActivity9;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_9 extends AppCompatActivity {


    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";

    private AdView mBottomBanner;

    private ProgressBar progressBar;
    private TextView textView;

    /**
     * Length of the rest in seconds. It sets the timer length and is also the divisor that turns
     * remaining milliseconds into bar progress.
     */
    private int duration;

    /**
     * Data for the upcoming exercise: the name fills the title, goes to the detail screen and is
     * spoken at the end or on the right arrow. The GIF is an asset file name.
     */
    String ejercicioName, ejercicioDesc, ejercicioGif, ejercicioVideo;
    /**
     * Name spoken only when the left arrow returns to MainActivity8.
     */
    String ejercicio0Name;

    private SharedPreferences sharedPref;

    private TTSManager ttsManager = null;

    private GifImageView gifImageView;

    /**
     * isPaused stops the current timer at its next tick but can be cleared by the continue button.
     * isCanceled marks that the screen is being left, so a pending tick stops the timer before it
     * can reach onFinish.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Last remaining time recorded by a tick. It stays 0 until the first tick has run.
     */
    private long timeRemaining = 0;
    /**
     * Holds whichever timer was started last, so the continue button can cancel it before
     * replacing it.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Locks the screen to portrait, so a rotation does not rebuild the activity and start a
        // second timer.
        setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider);

        ejercicio0Name = getResources().getString(R.string.barra_m9_4);

        ejercicioName = getResources().getString(R.string.barra_m8_1);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m8_1);
        ejercicioGif = "barra_m8_1.gif";
        ejercicioVideo = "EM6dZSEsgFk";

        TextView textViewTitulo = (TextView) findViewById(R.id.titulo);
        textViewTitulo.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        //Load gif image from assets
        try {
            // Reads the whole GIF from assets into memory. If the file cannot be opened, the
            // IOException is swallowed and the view simply shows no animation.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            //Assign bytes
            gifImageView.setBytes(bytes);
            //Start animation
            gifImageView.startAnimation();
        } catch (IOException e) {
        }

        ImageView imageViewEj = (ImageView) findViewById(R.id.ejer9);
        imageViewEj.setImageResource(R.drawable.ic_ejercicios);
        // SRC_IN keeps the icon's shape (its alpha) and paints every visible pixel in the red
        // colour.
        imageViewEj.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView imageView = (ImageView) findViewById(R.id.image);
        imageView.setImageResource(R.drawable.clases_b_11);

        // Final local copies so the anonymous click listener below can capture the values.
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.info);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the detail screen pauses the countdown. It does not resume on return;
                // the user has to press continue.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent i = new Intent(Pause_9.this, DetailActivityClases.class);
                i.putExtra("titulo", titulo);
                i.putExtra("desc", desc);
                i.putExtra("gif", gif);
                i.putExtra("video", video);
                startActivity(i);
            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        TextView textBlink = (TextView)findViewById(R.id.textPausa);
        textBlink.setText(R.string.preparate);

        // Default preferences hold the "pito" (whistle) and "voz" (voice) switches. Both default
        // to true when never set.
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        duration = Integer.parseInt("90");

        progressBar = (ProgressBar)findViewById(R.id.progressBar);
        // Rotating the bar 180 degrees makes it fill from the opposite end, so it visibly shrinks
        // as time runs out.
        progressBar.setRotation(180);
        textView = (TextView)findViewById(R.id.timer);

        ttsManager = new TTSManager();
        // Initialised before the timer starts so speech is ready when a tick, button or onFinish
        // needs it.
        ttsManager.init(this);

        // Rest length in milliseconds: 90 × 1000 = 90000.
        long timerOn = duration * 1000;

        ImageView info = (ImageView) findViewById(R.id.buttonInfoClases);
        info.setOnClickListener(new View.OnClickListener()
                                {
                                    public void onClick(View v) {
                                        gifImageView.stopAnimation();
                                        isPaused = true;
                                        // Shows the info dialog and pauses the countdown while it
                                        // is open.
                                        new DialogInfoClases11Entreno4(Pause_9.this);
                                    }
                                }
        );

        //cronómetro
        countDownTimer = new CountDownTimer(timerOn, 100) {

            public void onTick(long millisUntilFinished) {
                // Both flags are checked on every 100 ms tick. A pause, or leaving the screen,
                // takes effect within one tick.
                if (!isPaused  && !isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // Percent of the full rest still left. With duration 90 the divisor is 900, so
                    // 90000 ms gives 100 and 45000 ms gives 50.
                    int progreso = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progreso);
                    // Saved so the continue button can restart from this point after a pause.
                    timeRemaining = millisUntilFinished;
                } else {
                    // Stops this timer instead of letting it run on silently. A paused screen
                    // therefore never reaches onFinish until continue starts a new timer.
                    this.cancel();
                }
            }

            public void onFinish() {
                // The whistle plays only on this first timer's finish. The restarted timer below
                // only speaks.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                if (sharedPref.getBoolean("voz", true)) {
                    String message = ejercicioName;
                    ttsManager.initQueue(message);
                }

                progressBar.setProgress(0);
                Intent nuevaVentana2 = new Intent(Pause_9.this, MainActivity9.class);
                startActivity(nuevaVentana2);
                overridePendingTransition(0, 0);
                // Removes this activity and the ones below it with the same affinity, so back from
                // MainActivity9 does not return to the rest screen.
                finishAffinity();
            }
        }.start();

        //botón para cerrar
        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener()
                                           {
                                               public void onClick(View v) {
                                                   // The close dialog opens and the countdown pauses.
                                                   // Dismissing the dialog leaves it paused.
                                                   new DialogCerrarRutina(Pause_9.this);
                                                   gifImageView.stopAnimation();
                                                   isPaused = true;
                                               }
                                           }
        );

        //botón para compartir
        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener()
                {
                    public void onClick(View v) {
                        // Sharing pauses the countdown and sends a plain-text store link through
                        // the system chooser.
                        gifImageView.stopAnimation();
                        isPaused = true;
                        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                        sharingIntent.setType("text/plain");
                        String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                        startActivity(Intent.createChooser(sharingIntent, "Share with"));
                    }
                }
        );

        //botón para continuar con tiempo
        ImageView buttonCont = (ImageView) findViewById(R.id.continuar);
        buttonCont.setOnClickListener(new View.OnClickListener()
                                          {
                                              public void onClick(View v) {
                                                  //tts
                                                  if (sharedPref.getBoolean("voz", true)) {
                                                      String sn_weiter = getResources().getString(R.string.sn_weiter);
                                                      ttsManager.initQueue(sn_weiter);
                                                  }

                                                  // Clearing both flags lets the new timer's ticks
                                                  // run. Clearing isCanceled also revives the
                                                  // countdown after the dialog's exit had set it.
                                                  gifImageView.startAnimation();
                                                  isPaused = false;
                                                  isCanceled = false;
                                                  // Each press starts a new timer from timeRemaining.
                                                  // A timer that is still running is cancelled first,
                                                  // so only one reaches onFinish.
                                                  long tiempoContinuar = timeRemaining;
                                                  if (countDownTimer != null) {
                                                      countDownTimer.cancel();
                                                  }
                                                  // Progress is still measured against the full
                                                  // duration, so the bar resumes where it stopped. For
                                                  // example, 30000 ms left gives 30000 / 900 = 33.
                                                  countDownTimer = new CountDownTimer(tiempoContinuar, 100) {

                                                      public void onTick(long millisUntilFinished) {
                                                          if (!isPaused  && !isCanceled) {
                                                              textView.setText(String.valueOf(millisUntilFinished / 1000));
                                                              int progreso = (int) (millisUntilFinished / (duration * 10));
                                                              progressBar.setProgress(progreso);
                                                              timeRemaining = millisUntilFinished;
                                                          } else {
                                                              this.cancel();
                                                          }
                                                      }

                                                      public void onFinish() {
                                                          // Same ending as the first timer, except no whistle
                                                          // is played.
                                                          if (sharedPref.getBoolean("voz", true)) {
                                                              String message = ejercicioName;
                                                              ttsManager.initQueue(message);
                                                          }
                                                          progressBar.setProgress(0);
                                                          Intent nuevaVentana2 = new Intent(Pause_9.this, MainActivity9.class);
                                                          startActivity(nuevaVentana2);
                                                          overridePendingTransition(0, 0);
                                                          finishAffinity();
                                                      }
                                                  }.start();
                                              }
                                          }
        );

        //botón de pausa
        ImageView buttonPausa = (ImageView) findViewById(R.id.pausa);
        buttonPausa.setOnClickListener(new View.OnClickListener()
                                           {
                                               public void onClick(View v) {
                                                   // Pausing leaves timeRemaining as last recorded. The
                                                   // running timer cancels itself on its next tick.
                                                   gifImageView.stopAnimation();
                                                   isPaused = true;
                                                   if (sharedPref.getBoolean("voz", true)) {
                                                       String sn_pause = getResources().getString(R.string.sn_pause);
                                                       ttsManager.initQueue(sn_pause);
                                                   }
                                               }
                                           }
        );

        ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener()
                                {
                                    public void onClick(View v) {
                                        // Both flags are set before leaving, so the still-running
                                        // timer cancels on its next tick and cannot open
                                        // MainActivity9 after this screen is gone.
                                        isPaused = true;
                                        isCanceled = true;
                                        if (sharedPref.getBoolean("voz", true)) {
                                            String message = ejercicio0Name;
                                            ttsManager.initQueue(message);
                                        }
                                        Intent nuevaVentana2 = new Intent(Pause_9.this, MainActivity8.class);
                                        startActivity(nuevaVentana2);
                                        overridePendingTransition(0, 0);
                                        // Plain finish keeps earlier activities on the back stack,
                                        // unlike the timer's finishAffinity.
                                        finish();
                                    }
                                }
        );

        ImageView right = (ImageView) findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener()
                                 {
                                     public void onClick(View v) {
                                         // Skips the rest immediately. Setting the flags keeps the
                                         // old timer from launching MainActivity9 a second time.
                                         isPaused = true;
                                         isCanceled = true;
                                         if (sharedPref.getBoolean("voz", true)) {
                                             String message = ejercicioName;
                                             ttsManager.initQueue(message);
                                         }
                                         Intent nuevaVentana2 = new Intent(Pause_9.this, MainActivity9.class);
                                         startActivity(nuevaVentana2);
                                         overridePendingTransition(0, 0);
                                         finish();
                                     }
                                 }
        );
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the GIF whenever the screen becomes visible again, even if the countdown is
        // still paused.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();

    }

    /**
     * Back does not close the screen here, because super is not called. It asks through the close
     * dialog and pauses the countdown.
     */
    public void onBackPressed() {
        new DialogCerrarRutina(Pause_9.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Builds and shows the quit dialog from its constructor. Creating an instance is enough to
     * display it.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so back or an outside tap only dismisses it and the countdown stays
            // paused.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            // Both the close icon and the continue button only dismiss the dialog. Neither resumes
            // the countdown.
            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            //salir de la rutina
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Marked cancelled first, so the timer's next tick stops it and it cannot open
                    // MainActivity9 after the screen is closed.
                    isCanceled = true;
                    finish();
                    Intent intent = new Intent(getApplicationContext(), Clase11ActivityEntreno4.class);
                    startActivity(intent);
                }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }

    /**
     * Builds an ad request with DEVICE_ID registered as a test device and loads it into the bottom
     * banner. The attached listener ignores both events.
     */
    private void setUpBottomBanner() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mBottomBanner.loadAd(adRequest);
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdLoaded() {
            }
        });
    }
    @Override
    public void onResume() {
        super.onResume();
        // The banner follows the activity lifecycle: it is resumed here, paused in onPause and
        // destroyed in onDestroy. The null checks cover the case where it was never found.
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
