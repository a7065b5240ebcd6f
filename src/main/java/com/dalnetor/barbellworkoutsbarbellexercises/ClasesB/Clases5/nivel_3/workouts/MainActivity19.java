/*
 * Runs one timed exercise of a giant-set routine. It shows the exercise name and an animated GIF
 * loaded from assets, counts down 35 seconds with a number label and a progress bar, and then
 * opens the next pause screen. The countdown and every control share the isPaused, isCanceled and
 * timeRemaining fields: pausing only raises a flag that makes the running timer cancel itself on
 * its next tick, and continuing builds a fresh timer from the saved remaining time. Spoken cues
 * and a whistle depend on the "voz" and "pito" preferences, both on by default.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_3.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_3.Clase5ActivityNivel_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_3.pause.Pause_19;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_3.pause.Pause_20;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity19 extends AppCompatActivity {

    private GifImageView gifImageView;
    /**
     * Length of the exercise in whole seconds. It sets the first timer's span and is also the
     * divisor that scales the remaining milliseconds into progress-bar units.
     */
    private int duration;
    private SharedPreferences sharedPref;
    private ProgressBar progressBar;
    private TextView textView;
    private TTSManager ttsManager = null;
    private AdView mBottomBanner;
    /**
     * Raised by every control that halts the exercise. Only the continue button lowers it again,
     * so the countdown stays stopped after the info screen, share sheet or close dialog until the
     * user presses continue.
     */
    private boolean isPaused = false;
    /**
     * Set when the screen is being left. Like isPaused, it makes the next tick cancel the timer,
     * but it is never cleared except by the continue button.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds still left, copied from the last tick that ran. The continue button builds its
     * new timer from this value.
     */
    private long timeRemaining = 0;
    /**
     * Always the most recent countdown. The continue handler replaces it, so it is cancelled first
     * so that no two timers update the label and timeRemaining together.
     */
    private CountDownTimer timer;
    /**
     * Passed to AdRequest.Builder.addTestDevice in setUpBottomBanner.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    /**
     * Title of the exercise that follows. It is announced when moving forward, whether by the
     * right button or at the end of the countdown.
     */
    String ejercicioNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_giantset);

        ejercicioName = getResources().getString(R.string.barra_m8_16);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m8_16);
        ejercicioGif = "barra_m8_16.gif";
        ejercicioVideo = "oa1nVvMlWwk";
        ejercicioNext = getResources().getString(R.string.barra_m8_8);

        final ImageView DetalleEjercicio = (ImageView) findViewById(R.id.image);
        DetalleEjercicio.setImageResource(R.drawable.clases_b_05);

        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        try {
            // The GIF is read whole from the app's assets into a byte array, because GifImageView
            // plays from raw bytes. If the read throws, the view is left without an animation.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        // Final local copies so the anonymous click listener below can capture them for the detail
        // screen's extras.
        final String title = ejercicioName;
        final String desc= ejercicioDesc;
        final String gif =ejercicioGif;
        final String video  = ejercicioVideo;
        final ImageView ejer19 = (ImageView) findViewById(R.id.ejer19);
        ejer19.setImageResource(R.drawable.ic_tool_8);
        LinearLayout Informacion = (LinearLayout) findViewById(R.id.info);
        Informacion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Opening the detail screen also pauses the countdown. The timer cancels itself on
                // its next tick and keeps timeRemaining for a later resume.
                isPaused = true;
                Intent intent = new Intent(MainActivity19.this, DetailActivityClases.class);
                intent.putExtra("titulo", title);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Parses to 35, so the first countdown runs 35 × 1000 = 35000 ms.
        duration = Integer.parseInt("35");
        final ImageView Informacion0 = (ImageView) findViewById(R.id.buttonInfoClases);
        Informacion0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // The dialog object shows itself, so no reference is kept. The timer stays paused
                // until continue is pressed.
                new DialogInfoGiantSet(MainActivity19.this);

            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();
        ImageView start0 = (ImageView) findViewById(R.id.continuar);
        start0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Cancelling here first means a double press of continue cannot leave two timers
                // running.
                if (timer != null) {
                    timer.cancel();
                }
                // Resumes from the saved remainder with 100 ms ticks. For example, pausing at
                // 20000 ms left gives a new 20-second countdown.
                timer = new CountDownTimer(timeRemaining, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                        if (isPaused || isCanceled) {

                            cancel();
                        } else {

                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Scales the remainder to 100 down to 0. With duration 35 the divisor
                            // is 350, so 35000 ms gives 100 and 17500 ms gives 50.
                            int i = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(i);
                            timeRemaining = millisUntilFinished;
                        }}

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                };
                timer.start();
                if (sharedPref.getBoolean("voz", true)) {
                    String ready = getResources().getString(R.string.sn_weiter);
                    // ttsManager is created further down in onCreate, but before any click can be
                    // handled, so it is never null here.
                    ttsManager.initQueue(ready);
                }
            }
        });
        ImageView pause4 = (ImageView) findViewById(R.id.pausa);
        pause4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    String ready = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(ready);
                }

                // The timer isn't cancelled directly. Its next onTick sees the flag, calls
                // cancel(), and leaves timeRemaining at the last shown value.
                isPaused = true;
            }
        });
        ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                // Both flags are set before the Pause_19 screen opens, so a tick arriving before
                // finish() takes effect cancels instead of writing to the label.
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String ready = getResources().getString(R.string.pausa);

                    String text = ejercicioName;
                    // The pause phrase is joined directly with the current exercise name, because
                    // going back leads to the pause before this exercise.
                    ttsManager.initQueue(ready + text);
                }
                Intent intent = new Intent(MainActivity19.this, Pause_19.class);
                startActivity(intent);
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
                    String ready = getResources().getString(R.string.pausa);

                    String text = ejercicioNext;
                    ttsManager.initQueue(ready + text);
                }
                // Skipping forward goes to the same Pause_20 screen that onCountdownFinish opens.
                // The next exercise's name is announced instead of the current one.
                Intent intent = new Intent(MainActivity19.this, Pause_20.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();


            }
        });
        ImageView buttonCerrar = (ImageView) findViewById(R.id.buttonClose);
        buttonCerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog shows itself from its constructor. The countdown is halted while it
                // is open.
                DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(MainActivity19.this);
                gifImageView.stopAnimation();
                isPaused = true;


            }
        });

        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                intent.setType("text/plain");
                // Shares a plain-text store link through the system chooser. The countdown stays
                // paused afterwards.
                intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(intent, "Share with"));
            }
        });

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating the bar by 180 degrees makes it shrink from the opposite side as the progress
        // value falls.
        progressBar.setRotation(180);

        textView = (TextView) findViewById(R.id.timer);
        ttsManager = new TTSManager();
        ttsManager.init(this);
        // The int product 35 × 1000 is widened to long after it is multiplied.
        long millisInFuture = duration * 1000;

        // Same tick and finish logic as the continue handler's timer, but started from the full
        // duration.
        timer = new CountDownTimer(millisInFuture, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int i = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(i);
                    timeRemaining = millisUntilFinished;
                }
            }

            @Override
            public void onFinish() {
                onCountdownFinish();
            }
        };
        timer.start();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The GIF plays only while the screen is visible. It is restarted here even if the
        // countdown is paused.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    ///// Dialogo Cerrar Rutina /////////
    @Override
    public void onBackPressed() {

        // code here to show dialog
        DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(MainActivity19.this);
        // Back does not leave the screen. It opens the close dialog and pauses the countdown, and
        // leaving happens only through the dialog's exit button.
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Builds and shows the confirm-exit dialog as a side effect of construction. Its close and
     * continue buttons only dismiss it and do not resume the timer.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // The dialog can also be dismissed by tapping outside it, which has the same effect as
            // its close button.
            dialog.setCancelable(true);

            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonClose = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonYes = (Button) dialog.findViewById(R.id.buttonContinuar);


            buttonClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();

                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Setting the cancel flag stops the running timer from firing
                    // onCountdownFinish after the user leaves the routine.
                    isCanceled = true;
                    // Exit returns to the level screen and finishes this activity, dropping the
                    // workout's progress.
                    startActivity(new Intent(getApplicationContext(), Clase5ActivityNivel_3.class));
                    dialog.dismiss();
                    finish();
                }
            });

            buttonYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();

                }
            });

            dialog.show();
        }
    }

    /**
     * Runs when a countdown reaches zero. It clears the bar, plays the whistle and speaks the next
     * exercise if those preferences allow, then replaces this screen with Pause_20 without an
     * animation.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);

        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }
        if (sharedPref.getBoolean("voz", true)) {
            String text = getResources().getString(R.string.pausa);
            String text2 = ejercicioNext;
            ttsManager.initQueue(text+text2);
        }
        startActivity(new Intent(this, Pause_20.class));
        overridePendingTransition(0, 0);
        finish();
    }
    /////////// ADMOB  /////////////

    private void setUpBottomBanner() {
        // The ad request is built with the constant device id registered through addTestDevice.
        AdRequest request = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mBottomBanner.loadAd(request);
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
        // Forwards the activity lifecycle to the banner. The null check covers a lifecycle call
        // that comes before onCreate has assigned it.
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
        // Releases the banner's resources when the activity is destroyed.
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }
}
