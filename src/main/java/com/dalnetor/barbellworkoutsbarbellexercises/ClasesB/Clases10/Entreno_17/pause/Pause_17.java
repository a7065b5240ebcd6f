/*
 * Runs a 60-second get-ready countdown before the next barbell exercise. The screen shows the
 * exercise title, an animated GIF from assets and a bottom ad banner, with controls to pause,
 * resume, skip back or forward, share, open the exercise details or quit. onCreate wires
 * everything up and starts a CountDownTimer that ticks every 100 ms, updating a seconds label and
 * a progress bar and recording timeRemaining. Controls that interrupt the countdown only set the
 * shared isPaused/isCanceled flags, which the running timer reads on its next tick before
 * cancelling itself; resuming builds a fresh timer from timeRemaining. When a timer finishes it
 * may speak the exercise name, then opens MainActivity17 and closes this task's earlier
 * activities.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_17.pause;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_17.Clase10ActivityEntreno17;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_17.DialogInfoClase10Entreno17;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_17.workouts.MainActivity16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_17.workouts.MainActivity17;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_17 extends AppCompatActivity {

    private SharedPreferences sharedPref;
    private ProgressBar progressBar;
    private int duration;
    private TextView textView;
    private TTSManager ttsManager = null;
    /**
     * Set by the click handlers and the dialog and read by whichever timer is running; isPaused
     * alone means the countdown can be resumed, while isCanceled is also set when leaving the
     * screen.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Last millisecond value written by an unpaused tick. It stays 0 until such a tick runs, and
     * the resume handler starts its new timer from this value.
     */
    private long timeRemaining = 0;
    /**
     * Holds the timer most recently started. Only the resume handler replaces it, and it cancels
     * the old one first.
     */
    private CountDownTimer countDownTimer;

    private AdView mBottomBanner;
    /**
     * Passed to addTestDevice when the banner request is built in setUpBottomBanner.
     */
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";

    /**
     * ejercicio0Name is spoken by the left button, and ejercicioName by the right button and when
     * the countdown ends.
     */
    String ejercicioName, ejercicio0Name;
    private GifImageView gifImageView;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        // Both names read the same string resource, so the left and right buttons announce the
        // same exercise.
        ejercicio0Name = getResources().getString(R.string.barra_m6_7);
        ejercicioName = getResources().getString(R.string.barra_m6_7);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m6_7);
        ejercicioGif = "barra_m6_7.gif";
        ejercicioVideo = "6ziWZDfg4no";
        // Final local copies are captured by the info listener and sent as extras to the detail
        // screen.
        final String dd = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;


        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // Reads the whole GIF asset into memory before handing it to the view. On IOException the
        // view stays blank and the rest of onCreate still runs.
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        ImageView ejer = (ImageView) findViewById(R.id.ejer17);
        ejer.setImageResource(R.drawable.ic_ejercicios);
        // SRC_IN keeps only the icon's shape and fills it with the red colour.
        ejer.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), android.graphics.PorterDuff.Mode.SRC_IN);

        ImageView image = (ImageView) findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_10);

        final LinearLayout info = (LinearLayout) findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                // The running timer sees this flag and cancels itself. On return from the detail
                // screen, onStart restarts the GIF, but the countdown stays stopped until
                // continuar is tapped.
                isPaused = true;
                Intent i = new Intent(Pause_17.this, DetailActivityClases.class);
                i.putExtra("titulo", dd);
                i.putExtra("desc", desc);
                i.putExtra("gif", gif);
                i.putExtra("video", video);
                startActivity(i);
            }
        });

        mBottomBanner = findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        TextView resting = (TextView) findViewById(R.id.textPausa);
        resting.setText(R.string.preparate);


        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Duration in seconds. It sets both the total length (×1000 ms) and the progress divisor
        // (×10).
        duration = Integer.parseInt("60");
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // The bar is rotated 180 degrees, so it is drawn from the opposite side as it drains.
        progressBar.setRotation(180);

        textView = findViewById(R.id.timer);

        ttsManager = new TTSManager();
        // Must be initialised before any initQueue call made by the buttons or by onFinish.
        ttsManager.init(this);

        // 60 × 1000 = 60000 ms for the first timer.
        long restingTime = duration * 1000;

        ImageView informacion = (ImageView) findViewById(R.id.buttonInfoClases);
        informacion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Constructed only for its effect; the instance is not kept.
                DialogInfoClase10Entreno17 dialogClases = new DialogInfoClase10Entreno17(Pause_17.this);
            }
        });


            countDownTimer = new CountDownTimer(restingTime, 100) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Any tap that sets isPaused or isCanceled stops the timer from inside on the
                    // next tick, within about 100 ms. Once cancelled it is gone, and resuming needs
                    // a new timer.
                    if (!isPaused && !isCanceled) {
                        // resting

                        textView.setText(String.valueOf(millisUntilFinished / 1000));

                        // The divisor maps the full duration to 100. With 600 as divisor, 60000 ms
                        // gives 100 and 45000 ms gives 75. The label uses integer division, so
                        // 59950 ms shows 59.
                        int percent = (int) (millisUntilFinished / (duration * 10));

                        progressBar.setProgress(percent);

                        // Only unpaused ticks update this, so after a pause it still holds the
                        // last value shown.
                        timeRemaining = millisUntilFinished;

                    } else {
                        cancel();
                    }
                }

                @Override
                public void onFinish() {
                    //resting finisched

                    if (sharedPref.getBoolean("pito", true)) {
                        // Whistle and speech each run unless the "pito" or "voz" preference is
                        // stored as false; both default to on.
                        SoundPool.playWhistle(getApplicationContext());
                    }
                    if (sharedPref.getBoolean("voz", true)) {
                        String leido = ejercicioName;
                        ttsManager.initQueue(leido);
                    }

                    progressBar.setProgress(0);

                    // finishAffinity closes this activity and the ones below it in the task that
                    // share its affinity, so going back from MainActivity17 does not return here.
                    Intent intent = new Intent(Pause_17.this, MainActivity17.class);
                    startActivity(intent);
                    overridePendingTransition(0, 0);
                    finishAffinity();
                }

            }.start();



            ImageView close = (ImageView) findViewById(R.id.buttonClose);
            close.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View view) {
                      // The dialog constructor builds and shows the dialog itself, so the
                      // reference is discarded. The countdown is paused while the dialog is up.
                      DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(Pause_17.this);
                      gifImageView.stopAnimation();
                      isPaused = true;
                  }
              });


            ImageView shareRutina = (ImageView) findViewById(R.id.buttonShare);
            shareRutina.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    gifImageView.stopAnimation();
                    isPaused = true;
                    // The countdown is paused before the plain-text chooser opens and stays
                    // stopped after the chooser returns.
                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    sharingIntent.setType("text/plain");
                    String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                    startActivity(Intent.createChooser(sharingIntent, "Share with"));
                }
            });


            ImageView continuar = (ImageView) findViewById(R.id.continuar);
            continuar.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                      // Speaks a resume cue when voice is enabled.
                      if (sharedPref.getBoolean("voz", true)) {
                          String letzteLeiden = getResources().getString(R.string.sn_weiter);
                          ttsManager.initQueue(letzteLeiden);
                      }
                      gifImageView.startAnimation();
                      isPaused = false;
                      isCanceled = false;

                      // Resumes from the last recorded tick rather than from the full duration.
                      // The flags are cleared just before this, so the new timer's first tick is
                      // not cancelled at once. A second tap while running cancels the running
                      // timer first.
                      long restingTime = timeRemaining;

                      if (countDownTimer != null) {
                          countDownTimer.cancel();
                      }
                      // Uses the same tick logic as the first timer, but counts from
                      // timeRemaining. The percent is still based on the full duration, so the bar
                      // picks up where it stopped.
                      countDownTimer = new CountDownTimer(restingTime, 100) {
                          @Override
                          public void onTick(long millisUntilFinished) {
                              if (!isPaused && !isCanceled) {

                                  textView.setText(String.valueOf(millisUntilFinished / 1000));

                                  int percent = (int) (millisUntilFinished / (duration * 10));

                                  progressBar.setProgress(percent);

                                  timeRemaining = millisUntilFinished;

                              } else {
                                  cancel();
                              }
                          }

                          // Ends like the first timer, except that no whistle is played here; only
                          // the "voz" preference is checked.
                          @Override
                          public void onFinish() {
                              //resting finisched

                              if (sharedPref.getBoolean("voz", true)) {
                                  String leido = ejercicioName;
                                  ttsManager.initQueue(leido);
                              }

                              progressBar.setProgress(0);

                              Intent intent = new Intent(Pause_17.this, MainActivity17.class);
                              startActivity(intent);
                              overridePendingTransition(0, 0);
                              finishAffinity();
                          }

                      }.start();
                  }
              });


            ImageView pause = (ImageView) findViewById(R.id.pausa);
            pause.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    gifImageView.stopAnimation();
                    // Only isPaused is set, so timeRemaining is kept and continuar can resume from
                    // it.
                    isPaused = true;
                    if (sharedPref.getBoolean("voz", true)) {
                        String letzteLeiden = getResources().getString(R.string.sn_pause);
                        ttsManager.initQueue(letzteLeiden);
                    }
                }
            });



            ImageView left = (ImageView) findViewById(R.id.left);
            left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Setting both flags stops the timer on its next tick. Plain finish() is used,
                    // so the activities below this one stay on the back stack.
                    isPaused = true;
                    isCanceled = true;
                    if (sharedPref.getBoolean("voz", true)) {
                        String text = ejercicio0Name;
                        ttsManager.initQueue(text);
                    }

                    Intent intent = new Intent(Pause_17.this, MainActivity16.class);
                    startActivity(intent);
                    overridePendingTransition(0, 0);
                    finish();
                }
            });



            ImageView right = (ImageView) findViewById(R.id.right);
            right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Skips the rest of the countdown and opens MainActivity17 at once, without
                    // the finish sound or finishAffinity.
                    isPaused = true;
                    isCanceled = true;
                    if (sharedPref.getBoolean("voz", true)) {
                        String text = ejercicioName;
                        ttsManager.initQueue(text);
                    }

                    Intent intent = new Intent(Pause_17.this, MainActivity17.class);
                    startActivity(intent);
                    overridePendingTransition(0, 0);
                    finish();
                }
            });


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
        // super is not called, so Back opens the quit dialog instead of closing the activity.
        DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(Pause_17.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }


    private void setUpBottomBanner() {
        // The request marks DEVICE_ID as a test device; the listener callbacks do nothing.
        AdRequest adRequest = new AdRequest.Builder().
                addTestDevice(DEVICE_ID).
                build();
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
        // Forwards the activity lifecycle to the banner; the null check covers the case where the
        // view lookup failed.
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


    /**
     * An inner class, so its listeners can set isCanceled and start activities through the outer
     * Pause_17. The constructor creates, wires and shows the dialog.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(final Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            // A transparent window background lets the dialog layout's own shape show without the
            // default frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // isCanceled makes the timer cancel itself on its next tick. startActivity
                    // still works after finish(), because finish only schedules the close.
                    isCanceled = true;
                    Pause_17.this.finish();
                    startActivity(new Intent(getApplicationContext(), Clase10ActivityEntreno17.class));
                }
            });

            // Continuar and the close icon only dismiss the dialog. isPaused stays true, so the
            // countdown remains stopped until the main continuar button is tapped.
            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }

}
