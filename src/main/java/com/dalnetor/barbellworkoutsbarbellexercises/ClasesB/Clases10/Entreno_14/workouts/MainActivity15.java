/*
 * Runs one timed exercise screen in a workout sequence. It shows the exercise title and an
 * animated GIF loaded from assets, then counts down 35 seconds with a progress bar and a seconds
 * label before moving on to a following pause screen. Only one countdown is meant to run at a
 * time, held in countDownTimer; its onTick reads the shared isPaused and isCanceled flags and
 * cancels itself when either is set, saving the remaining time in timeRemaining so the start
 * button can resume from it. Info, share, pause, close and back all set isPaused, and only the
 * start button clears it. Skip buttons, timer completion and the close dialog's quit option launch
 * another screen and finish this one, with spoken cues and a whistle switched by shared
 * preferences.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_14.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_14.Clase10ActivityEntreno14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_14.DialogInfoClase10Entreno14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_14.pause.Pause_15;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_14.pause.Pause_16;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity15 extends AppCompatActivity {


    /**
     * Rotated 180 degrees in onCreate, and set on every unpaused tick from the remaining time.
     */
    private ProgressBar progressBar;
    private TextView textView;

    /**
     * Created and initialised near the end of onCreate; the click handlers that use it can only
     * run after onCreate returns.
     */
    private TTSManager ttsManager = null;

    private SharedPreferences sharedPref;

    /**
     * Exercise length in seconds; the countdown runs for duration * 1000 ms, and the progress
     * formula divides by duration * 10.
     */
    private int duration;

    /**
     * Both flags are read by each onTick; when either is true the running timer cancels itself on
     * its next tick, at most 100 ms later. isCanceled is set only when the screen is being left.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;

    /**
     * Milliseconds left at the last unpaused tick; the start button restarts the countdown from
     * this value.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;

    private  AdView mBottomBanner;
    /**
     * Passed to addTestDevice so the ads library serves test ads to that device.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    private GifImageView gifImageView;

    /**
     * Data for the current exercise; ejercicioNext is the name announced when moving forward.
     */
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName = getResources().getString(R.string.barra_m2_3);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m2_3);
        ejercicioGif = "barra_m2_3.gif";
        ejercicioVideo = "HTWaWHZBueY";
        ejercicioNext = getResources().getString(R.string.barra_m2_7);

        ImageView imageView = (ImageView) findViewById(R.id.image);
        imageView.setImageResource(R.drawable.clases_b_10);

        TextView title = (TextView) findViewById(R.id.titulo);
        title.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        InputStream inputStream;
        try {
            // Reads the whole GIF from assets into memory; if the file cannot be read, the
            // exception is ignored and the view is left without an animation.
            inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ignored) {
        }

        // Local copies captured by the anonymous listener below, which passes them as extras to
        // the detail screen.
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String g = ejercicioGif;
        final String v = ejercicioVideo;

        ImageView img = (ImageView) findViewById(R.id.ejer15);
        img.setImageResource(R.drawable.ic_tool_8);

        LinearLayout imageInfo = (LinearLayout) findViewById(R.id.info);
        imageInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                // Opening details pauses the countdown; on return the timer stays paused until
                // start is pressed, even though onStart restarts the GIF.
                isPaused = true;
                Intent intentInfo = new Intent(MainActivity15.this, DetailActivityClases.class);
                intentInfo.putExtra("titulo", titu);
                intentInfo.putExtra("desc", des);
                intentInfo.putExtra("gif", g);
                intentInfo.putExtra("video", v);
                startActivity(intentInfo);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Always 35, so the countdown starts at 35000 ms.
        duration = Integer.parseInt("35");

         // INFORMACIÓN RUTINA
        final ImageView buttonInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    gifImageView.stopAnimation();
                    // Pauses the countdown before showing the routine info dialog.
                    isPaused = true;
                    new DialogInfoClase10Entreno14(MainActivity15.this);
            }
        });

        // CARGAR BANNER
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        // Must run after mBottomBanner is looked up, because setUpBottomBanner loads the ad into
        // that view.
        setUpBottomBanner();

        ImageView buttonStart = (ImageView) findViewById(R.id.continuar);
        buttonStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Resumes from the last saved remaining time; for example, if it was paused at
                // 21430 ms, the new timer runs 21430 ms and the label shows 21.
                long timer_value = timeRemaining;
                // Cancels the earlier timer so a repeated start press does not leave two timers
                // updating the same views.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(timer_value, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            // Integer division shows whole seconds; for example, 34950 ms shows
                            // 34.
                            textView.setText(String.valueOf(millisUntilFinished / 1000));

                            // With duration 35 this is millis / 350: 35000 ms gives 100, 17500
                            // gives 50, and values fall toward 0 at the end.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            // Only unpaused ticks store the time, so a pause keeps the value from
                            // the tick before it.
                            timeRemaining = millisUntilFinished;
                        }
                    }
                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();

                // CHECK TTS
                if (sharedPref.getBoolean("voz", true)) {
                    String first = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(first);
                }


            }
        });

        ImageView buttonPause = (ImageView) findViewById(R.id.pausa);
        buttonPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // CHECK TTS
                if (sharedPref.getBoolean("voz", true)) {
                    String first = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(first);
                }
                // The running timer stops at its next tick, and timeRemaining keeps its last value
                // for the start button.
                isPaused = true;
            }
        });

     // LEFT
        ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
                                      @Override
                                      public void onClick(View v) {
                                          // Setting both flags stops the running timer at its next
                                          // tick before this screen moves on.
                                          isPaused = true;
                                          isCanceled = true;

                                          // CHECK TTS
                                          if (sharedPref.getBoolean("voz", true)) {
                                              // Announces the pause text followed by the current
                                              // exercise name, then opens Pause_15.
                                              String one = getResources().getString(R.string.pausa);
                                              String two = ejercicioName;
                                              ttsManager.initQueue(one + two);
                                          }

                                          // A zero transition makes the switch instant, and finish
                                          // removes this screen from the back stack.
                                          Intent intentpause2 = new Intent(MainActivity15.this, Pause_15.class);
                                          startActivity(intentpause2);
                                          overridePendingTransition(0, 0);
                                          finish();
                                      }
                                  });
        // RIGHT
        ImageView right = (ImageView) findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
                                      @Override
                                      public void onClick(View v) {
                                          isPaused = true;
                                          isCanceled = true;

                                          // CHECK TTS
                                          if (sharedPref.getBoolean("voz", true)) {
                                              String one = getResources().getString(R.string.pausa);
                                              // Uses the next exercise name, the same announcement
                                              // made when the countdown finishes.
                                              String two = ejercicioNext;
                                              ttsManager.initQueue(one + two);
                                          }
                                          Intent intentpause2 = new Intent(MainActivity15.this, Pause_16.class);
                                          startActivity(intentpause2);
                                          overridePendingTransition(0, 0);
                                          finish();
                                      }
                                  });

        // Cerrar la activity actual
        ImageView close = (ImageView) findViewById(R.id.buttonClose);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Behaves like the back button: it shows the quit confirmation and pauses the
                // countdown.
                new DialogCerrarRutina(MainActivity15.this);
                gifImageView.stopAnimation();
                isPaused = true;

            }
        });

        // COMPARTIR
        ImageView share = (ImageView) findViewById(R.id.buttonShare);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;

                // Shares a plain-text link through the system chooser while the countdown is
                // paused.
                Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                intent.setType("text/plain");
                String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                intent.putExtra(android.content.Intent.EXTRA_TEXT,shareBody);
                startActivity(Intent.createChooser(intent, "Share with"));
            }
        });


        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Mirrors the bar so that, as progress falls from 100, it empties from the opposite side.
        progressBar.setRotation(180);

        textView = (TextView) findViewById(R.id.timer);

        ttsManager = new TTSManager();
        ttsManager.init(this);

        // 35 * 1000 = 35000 ms, updated every 100 ms.
        long timer_value = duration * 1000;

        // The first countdown starts as soon as the screen opens and uses the same tick logic as
        // the start button's timer.
        countDownTimer = new CountDownTimer(timer_value, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int progress = (int) (millisUntilFinished / (duration * 10));

                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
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
        // The GIF restarts whenever the activity becomes visible, whether or not the timer is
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
        // Back does not leave directly; it opens the quit confirmation and pauses the countdown.
        new DialogCerrarRutina(MainActivity15.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    private class DialogCerrarRutina {


        /**
         * Builds and shows the dialog inside the constructor, so callers only construct it; it has
         * no title, a transparent background, and can be dismissed with back.
         */
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            final ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            final Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);
            final Button buttonQuitar = (Button) dialog.findViewById(R.id.buttonSalir);


            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The close icon and continue only dismiss the dialog, so the countdown stays
                    // paused until start is pressed.
                    dialog.dismiss();
                }
            });


            buttonQuitar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Quitting cancels the timer.
                    isCanceled = true;
                    // Opens Clase10ActivityEntreno14, then dismisses the dialog and finishes this
                    // screen.
                    startActivity(new Intent(MainActivity15.this.getApplicationContext(), Clase10ActivityEntreno14.class));
                    dialog.dismiss();
                    finish();
                }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();

                }
            });

            dialog.show();
        }
    }

    private void onCountdownFinish() {

        // Empties the bar, because the last tick can leave a small nonzero value.
        progressBar.setProgress(0);
        // CHECK WHISTLE
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(this.getApplicationContext());
        }
        // CHECK TTS
        if (sharedPref.getBoolean("voz", true)) {
            String one = getResources().getString(R.string.pausa);
            String two = ejercicioNext;
            ttsManager.initQueue(one + two);
        }

        // Completing the countdown leads to Pause_16, the same screen as the right button.
        startActivity(new Intent(MainActivity15.this, Pause_16.class));
        overridePendingTransition(0, 0);
        finish();

    }

    // CARGAMOS BANNER
    private void setUpBottomBanner() {
        // Builds a request that registers DEVICE_ID as a test device, then loads the banner.
        AdRequest request = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(request);
        mBottomBanner.setAdListener(new AdListener(){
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
        // Forwards the activity lifecycle to the ad view so it resumes, pauses and is destroyed
        // along with the activity.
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
