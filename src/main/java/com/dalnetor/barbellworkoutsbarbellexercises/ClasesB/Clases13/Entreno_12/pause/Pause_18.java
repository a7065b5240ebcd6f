/*
 * Runs a 60-second rest countdown between two exercises, showing the next exercise's title and
 * looping animation and a bottom ad banner. Every control that pauses or leaves the screen works
 * through the shared isPaused and isCanceled flags. The running timer checks those flags on each
 * tick and cancels itself when either is set. The last tick value is kept in timeRemaining so the
 * play button can start a fresh timer from that point. When a timer finishes, it may whistle and
 * speak the exercise name, depending on saved preferences, then opens MainActivity18. The arrow
 * buttons jump to MainActivity17 or MainActivity18, and the close dialog returns to
 * Clase13ActivityEntreno12.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_12.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_12.Clase13ActivityEntreno12;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_12.DialogInfoClase13Entreno12;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_12.workouts.MainActivity17;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_12.workouts.MainActivity18;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class Pause_18 extends AppCompatActivity {
    /**
     * Holds the same string resource as ejercicioName, and only the left-arrow announcement reads
     * it.
     */
    String ejercicio0Name;

    String ejercicioName;

    String ejercicioDesc;

    String ejercicioGif;

    String ejercicioVideo;

    private SharedPreferences sharedPref;

    private GifImageView gifImageView;

    private ProgressBar progressBar;

    private TextView textView;

    private int duration;

    private TTSManager ttsManager = null;

    /**
     * Pausing keeps timeRemaining so play can resume; canceling is also set when the screen is
     * left. Either flag makes the live timer cancel itself on its next tick.
     */
    private boolean isPaused = false, isCanceled = false;

    /**
     * Updated only by ticks of a running timer, so it holds the milliseconds left at the last tick
     * before a pause; the play button starts its new timer from this value.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;

    private AdView mBottomBanner;

    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locked to portrait, so a rotation does not recreate the activity and its timer.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicio0Name = getResources().getString(R.string.barra_m3_7);
        ejercicioName = getResources().getString(R.string.barra_m3_7);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_7);
        ejercicioGif = "barra_m3_7.gif";
        ejercicioVideo = "0DKT1f5h0wM";

        final TextView menuTitle = (TextView) findViewById(R.id.titulo);
        menuTitle.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        InputStream inputStream = null;
        try {
            // The GIF is read whole from assets into a byte array before animating. If the asset
            // can't be read, the exception is swallowed and the view is left without an animation.
            inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        final ImageView ejercicio18 = (ImageView) findViewById(R.id.ejer18);
        ejercicio18.setImageResource(R.drawable.ic_ejercicios);
        // Tints the exercise icon red with SRC_IN, so only the icon's opaque pixels take the
        // color.
        ejercicio18.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        final ImageView image = (ImageView) findViewById(R.id.image);

        image.setImageResource(R.drawable.clases_b_13);


        // Final copies so the anonymous click listener below can capture them.
        final String title = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        final LinearLayout cardView = (LinearLayout) findViewById(R.id.info);
        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                // Stops the countdown before opening the detail screen; the user must press play
                // to restart it.
                isPaused = true;

                Intent intent = new Intent(Pause_18.this, DetailActivityClases.class);
                intent.putExtra("titulo", title);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });

        // Set up banner AD
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        final TextView textPausa = (TextView) findViewById(R.id.textPausa);
        textPausa.setText(R.string.preparate);

        // Init settings
        this.sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Init timer
        duration = Integer.parseInt("60");

        // Init progress bar
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotated half a turn, so the bar is drawn mirrored as it drains.
        progressBar.setRotation(180.0f);

        // Init timer
        textView = (TextView) findViewById(R.id.timer);

        // Init TTS
        ttsManager = new TTSManager();
        // Initialized before any timer or button can queue speech.
        ttsManager.init(this);

        // Integer multiplication: 60 × 1000 = 60000 ms.
        final long millisInFuture = duration * 1000;

        final ImageView buttonInfo1 = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfo1.setOnClickListener(new View.OnClickListener() {
                                           @Override
                                           public void onClick(View view) {
                                               gifImageView.stopAnimation();
                                               isPaused = true;
                                               DialogInfoClase13Entreno12 dialogInfo = new DialogInfoClase13Entreno12(Pause_18.this);
                                           }
                                       }
        );


        // Ticks every 100 ms, so a pause takes effect within about a tenth of a second.
        countDownTimer = new CountDownTimer(millisInFuture, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (isPaused || isCanceled) {
                    // Canceling from inside the tick means pausing is only a flag change, and the
                    // last timeRemaining survives for a resume.
                    cancel();
                } else {
                    textView.setText("" + millisUntilFinished / 1000);
                    // Converts the remaining time to a 0–100 scale: the divisor is 60 × 10 = 600,
                    // so 60000 ms gives 100, 30000 ms gives 50 and 599 ms gives 0.
                    int duracion = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(duracion);
                    timeRemaining = millisUntilFinished;
                }
            }

            @Override
            public void onFinish() {
                // Both preferences default to true when the user has never set them.
                if (sharedPref.getBoolean("pito", true)) {
                    // Play whistle
                    SoundPool.playWhistle(getApplicationContext());
                }

                if (sharedPref.getBoolean("voz", true)) {
                    // Speak name of the exercise
                    String name = ejercicioName;
                    ttsManager.initQueue(name);
                }

                progressBar.setProgress(0);
                Intent myIntent;
                myIntent = new Intent(Pause_18.this, MainActivity18.class);
                startActivity(myIntent);
                Pause_18.this.overridePendingTransition(0, 0);
                // finishAffinity closes this activity and the ones below it in the task, so the
                // next exercise screen starts with no back stack behind it.
                Pause_18.this.finishAffinity();
            }
        }.start();

        final ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The constructor builds and shows the dialog itself, so the reference is never
                // used afterwards.
                DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(Pause_18.this);
                gifImageView.stopAnimation();
                isPaused = true;

            }
        });

        final ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        final ImageView buttonPlay = (ImageView) findViewById(R.id.continuar);
        // Resumes from timeRemaining with a new timer; the old timer object cannot be restarted
        // where it stopped.
        buttonPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Announce resume
                if (sharedPref.getBoolean("voz", true)) {
                    String name = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(name);
                }
                gifImageView.startAnimation();
                isPaused = false;
                // Both flags must be cleared, or the new timer would cancel itself on its first
                // tick.
                isCanceled = false;
                if (countDownTimer != null) {
                    // Cancels any timer still running, so that two timers never drive the same
                    // text and progress bar.
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(timeRemaining, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText("" + millisUntilFinished / 1000);
                            int duracion = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(duracion);
                            timeRemaining = millisUntilFinished;
                        }
                    }

                    // Unlike the first timer's finish, this path checks only the voice preference
                    // and plays no whistle before moving to MainActivity18.
                    @Override
                    public void onFinish() {
                        if (sharedPref.getBoolean("voz", true)) {
                            // Speak name of the exercise
                            String name = ejercicioName;
                            ttsManager.initQueue(name);
                        }

                        progressBar.setProgress(0);
                        Intent myIntent;
                        myIntent = new Intent(Pause_18.this, MainActivity18.class);
                        startActivity(myIntent);
                        Pause_18.this.overridePendingTransition(0, 0);
                        Pause_18.this.finishAffinity();
                    }
                }.start();
            }
        });

        final ImageView buttonPausa = (ImageView) findViewById(R.id.pausa);
        buttonPausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                // Only the flag is set here; the running timer cancels itself on its next tick,
                // leaving timeRemaining for the play button.
                isPaused = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String name = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(name);
                }
            }
        });

        final ImageView buttonLeft = (ImageView) findViewById(R.id.left);
        buttonLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;
                // Setting isCanceled makes the old timer stop on its next tick instead of reaching
                // onFinish, which would open MainActivity18 after this screen has been left.
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    // Speak name of the exercise
                    String name = ejercicio0Name;
                    ttsManager.initQueue(name);
                }
                Intent myIntent = new Intent(Pause_18.this, MainActivity17.class);
                startActivity(myIntent);
                Pause_18.this.overridePendingTransition(0, 0);
                // Unlike a natural finish, plain finish() leaves the earlier activities in the
                // task.
                Pause_18.this.finish();
            }
        });

        // Skips the rest of the countdown and opens MainActivity18 right away, with the same
        // announcement as a natural finish.
        final ImageView buttonRight = (ImageView) findViewById(R.id.right);
        buttonRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    // Speak name of the exercise
                    String name = ejercicioName;
                    ttsManager.initQueue(name);
                }
                Intent myIntent = new Intent(Pause_18.this, MainActivity18.class);
                startActivity(myIntent);
                Pause_18.this.overridePendingTransition(0, 0);
                Pause_18.this.finish();
            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the animation whenever the screen becomes visible again, even if the countdown
        // is still paused.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back behavior: the countdown pauses and a confirmation dialog opens
        // instead of leaving.
        DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Exists only for its constructor, which builds, wires and shows the dialog; it calls the
     * outer activity's finish and startActivity and sets its isCanceled.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so tapping outside or pressing back dismisses it; the countdown then
            // stays paused until play is pressed.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCancel = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            buttonCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing does not clear isPaused, so the countdown stays stopped until the
                    // play button is pressed.
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Set before finishing, so a timer that is still running cancels on its next
                    // tick instead of opening the next exercise.
                    isCanceled = true;
                    finish();
                    // Started from the application context after finish() has been called; this
                    // activity is already marked to close.
                    startActivity(new Intent(getApplicationContext(), Clase13ActivityEntreno12.class));
                }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Continuing only closes the dialog, and the timer is restarted only through
                    // the play button.
                    dialog.dismiss();

                }
            });

            dialog.show();
        }
    }

    // Setup bottom banner for google ad
    private void setUpBottomBanner() {
        // The request marks the given device ID as a test device.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        mBottomBanner.loadAd(adRequest);
        // Both callbacks are empty, so ad load results do not change this screen.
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
        // The null check covers a lifecycle call reached before onCreate has assigned the banner.
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mBottomBanner != null) {
            // Pauses the ad view with the activity, while the countdown itself only stops through
            // the isPaused flag.
            mBottomBanner.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            // Frees the ad view's resources when the activity is destroyed.
            mBottomBanner.destroy();
        }
    }

}
