/*
 * Runs a 70-second rest countdown before one exercise in a workout sequence, showing the exercise
 * title, a GIF loaded from assets, a progress bar, a seconds readout and an ad banner. onCreate
 * wires everything: it loads the GIF, starts the banner and a CountDownTimer, and attaches click
 * handlers for info, share, close, pause, resume and skipping back or forward. Pausing works
 * through the shared isPaused and isCanceled flags: a tick that sees either flag cancels its own
 * timer, and resuming builds a new timer from timeRemaining. When a timer runs out, sound and
 * speech cues gated by the "pito" and "voz" preferences (both default true) come before
 * MainActivity22 is launched.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_2.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_2.Clase11ActivityEntreno2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_2.workouts.MainActivity21;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_2.workouts.MainActivity22;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_22 extends AppCompatActivity {

    /**
     * Passed to addTestDevice when the banner's ad request is built in setUpBottomBanner.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    /**
     * Created and initialised in onCreate, then used by the timers and buttons to speak cue text
     * when the "voz" preference allows it.
     */
    private TTSManager ttsManager = null;
    private ProgressBar progressBar;
    private TextView textView;
    private GifImageView gifImageView;
    private SharedPreferences sharedPref;
    /**
     * Rest length in seconds. It sets the first timer's length and is also the divisor base for
     * the progress value in every tick.
     */
    private int duration;
    private AdView mBottomBanner;

    /**
     * Set by pause, info, share, close and back. The next tick of a running timer sees it and
     * cancels that timer, which freezes the countdown.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving the screen (skip or exit) so that any timer still ticking cancels itself
     * and its onFinish never launches another screen.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last tick that ran while not paused. The resume button restarts
     * from this value.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    String ejercicioName;
    String ejercicio0Name;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioDesc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_giantset);

        // ejercicio0Name is only spoken when skipping back, while ejercicioName is the title, the
        // spoken cue on finish and the info screen's title.
        ejercicio0Name = getResources().getString(R.string.barra_m3_5);
        ejercicioName = getResources().getString(R.string.barra_m3_16);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_16);
        ejercicioGif = "barra_m3_16.gif";
        ejercicioVideo = "2uAObACxP5A";

        TextView titulo = findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = findViewById(R.id.gifImageView);

        try {
            // Reads the whole asset into memory for the GIF view. If the read fails, the exception
            // is swallowed and the screen continues without an animation.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();

        } catch (IOException e) {

        }

        ImageView ejercicio = findViewById(R.id.ejer22);
        ejercicio.setImageResource(R.drawable.ic_ejercicios);
        ejercicio.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView imageInfo = findViewById(R.id.image);
        imageInfo.setImageResource(R.drawable.clases_b_11);

        final String titulo3 = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        LinearLayout info = findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Hands the title, description, GIF asset name and video id to the detail screen.
                // The countdown stays paused until the resume button is tapped.
                Intent intent2 = new Intent(Pause_22.this, DetailActivityClases.class);
                intent2.putExtra("titulo", titulo3);
                intent2.putExtra("desc", desc);
                intent2.putExtra("gif", gif);
                intent2.putExtra("video", video);
                startActivity(intent2);
            }
        });

        mBottomBanner = findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        TextView nombreTextView = findViewById(R.id.textPausa);
        nombreTextView.setText(R.string.preparate);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        duration = Integer.parseInt("70");
        progressBar = findViewById(R.id.progressBar);
        progressBar.setRotation(180);
        textView = findViewById(R.id.timer);
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // 70 * 1000 = 70000 ms. It is computed in int arithmetic, then widened to long.
        long duration2 = duration * 1000;

        ImageView infoClases = findViewById(R.id.buttonInfoClases);
        infoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // The dialog does its work in its constructor, so the reference itself is never
                // used. Tapping here also pauses the countdown.
                DialogInfoGiantSet dialog = new DialogInfoGiantSet(Pause_22.this);
            }
        });

        // Ticks every 100 ms. Because a paused tick calls cancel() instead of updating, the
        // display and timeRemaining stay at their last unpaused values.
        countDownTimer = new CountDownTimer(duration2, 100) {
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    // Integer division truncates, so 69950 ms shows as 69.
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // Divides by duration * 10 = 700, so 70000 ms gives 100 and 35000 ms gives 50.
                    // The bar is rotated 180 degrees in onCreate, so it runs the other way.
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                } else {
                    cancel();
                }
            }

            public void onFinish() {
                String lastText;
                // Only this first timer plays the whistle. The timer built on resume only speaks.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }

                if (sharedPref.getBoolean("voz", true)) {
                    lastText = ejercicioName;
                    ttsManager.initQueue(lastText);
                }
                progressBar.setProgress(0);
                Intent intent2 = new Intent(Pause_22.this, MainActivity22.class);
                startActivity(intent2);
                overridePendingTransition(0, 0);
                // Finishes this activity and the activities below it in the task that share its
                // affinity, after the next screen has been requested.
                finishAffinity();
            }
        }.start();

        ImageView buttonClose = findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Construction alone shows the exit dialog. The countdown is paused while it is
                // open.
                DialogCerrarRutina dialog = new DialogCerrarRutina(Pause_22.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView buttonShare = findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                // Sharing pauses the countdown too. It resumes only through the resume button, not
                // when the chooser returns.
                startActivity(Intent.createChooser(intent, "Share with"));
            }
        });

        ImageView continuar = findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String lastText;
                if (sharedPref.getBoolean("voz", true)) {
                    lastText = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(lastText);
                }
                gifImageView.startAnimation();
                isPaused = false;
                // Both flags must be cleared before the new timer starts, or its first tick would
                // cancel it right away.
                isCanceled = false;
                // Each resume starts a fresh timer from the last recorded remainder. The old timer
                // is cancelled first, so only one runs.
                long duration2 = timeRemaining;

                // Each resume starts a fresh timer from the last recorded remainder. Without this
                // cancel, a second resume tap while running would leave two timers, and both would
                // launch MainActivity22 when they finish.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(duration2, 100) {
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Uses the same divisor as the first timer, so progress continues from
                            // where it stopped: 35000 ms left still gives 50.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        } else {
                            cancel();
                        }
                    }

                    public void onFinish() {
                        if (sharedPref.getBoolean("voz", true)) {
                            String lastText = ejercicioName;
                            ttsManager.initQueue(lastText);
                        }

                        progressBar.setProgress(0);
                        Intent intent2 = new Intent(Pause_22.this, MainActivity22.class);
                        startActivity(intent2);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                }.start();
            }
        });

        ImageView pausa = findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Only sets the flag and speaks. The running timer stops on its next tick, within
                // about 100 ms.
                isPaused = true;
                String lastText;
                if (sharedPref.getBoolean("voz", true)) {
                    lastText = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(lastText);
                }

            }
        });


        ImageView left = findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                isPaused = true;
                // Setting isCanceled as well as isPaused makes the pending timer cancel itself, so
                // its onFinish cannot open MainActivity22 after the move back to MainActivity21.
                isCanceled = true;
                String lastText;
                if (sharedPref.getBoolean("voz", true)) {
                    lastText = ejercicio0Name;
                    ttsManager.initQueue(lastText);
                }
                Intent intent2 = new Intent(Pause_22.this, MainActivity21.class);
                startActivity(intent2);
                overridePendingTransition(0, 0);
                // Unlike onFinish, this only finishes this activity, leaving the rest of the task
                // in place.
                finish();
            }
        });


        ImageView right = findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                isPaused = true;
                // Skipping forward goes to the same MainActivity22 as the countdown's end, but
                // now, and without the whistle.
                isCanceled = true;
                String lastText;
                if (sharedPref.getBoolean("voz", true)) {
                    lastText = ejercicioName;
                    ttsManager.initQueue(lastText);
                }
                Intent intent2 = new Intent(Pause_22.this, MainActivity22.class);
                startActivity(intent2);
                overridePendingTransition(0, 0);
                finish();
            }
        });

    }

    /**
     * A dialog wrapper whose constructor builds, wires and shows the exit dialog. Callers keep no
     * reference, and closing it leaves isPaused set, so the countdown stays stopped until resume
     * is tapped.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {

            final Dialog dialog;
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            // The transparent window background lets the custom layout's own shape show.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            final ImageView buttonCerrar = dialog.findViewById(R.id.buttonCerrar);
            final Button buttonSalir = dialog.findViewById(R.id.buttonSalir);
            final Button buttonContinuar = dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    // Marks the timer canceled before leaving, so a tick still pending stops it
                    // instead of letting onFinish open the next exercise.
                    isCanceled = true;

                    Intent intent = new Intent(getApplicationContext(),
                            Clase11ActivityEntreno2.class);
                    finish();

                    // Started after finish() is called. finish() only requests closing, so this
                    // activity's context is still usable for the launch.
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

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the GIF each time the screen becomes visible, even though isPaused may still
        // hold the countdown stopped.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back does not leave directly. It shows the exit dialog and pauses the countdown, the
        // same as the close button.
        DialogCerrarRutina dialog = new DialogCerrarRutina(Pause_22.this);
        gifImageView.stopAnimation();
        isPaused = true;

    }

    private void setUpBottomBanner() {
        // The request names DEVICE_ID as a test device. The listener's callbacks are empty, so the
        // banner's load and close events do nothing here.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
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
        // The null check guards against lifecycle callbacks arriving when the banner field was
        // never assigned.
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    /**
     * Called when leaving the activity
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mBottomBanner != null) {
            // Pausing the banner here keeps its work in step with the activity. The countdown
            // timer is not touched by this lifecycle callback.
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
            // Releases the banner's resources. The TTS manager and any running timer are not
            // released here.
            mBottomBanner.destroy();
        }
    }

}
