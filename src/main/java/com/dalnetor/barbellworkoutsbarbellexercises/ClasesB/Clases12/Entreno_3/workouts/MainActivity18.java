/*
 * Runs one timed exercise step of a workout. It shows the exercise title and an animated GIF from
 * assets, counts down 35 seconds with a seconds readout and a progress bar, and then opens the
 * next pause screen. The countdown is driven by one CountDownTimer at a time. Every control that
 * interrupts it only sets the shared isPaused/isCanceled flags, and the running timer then cancels
 * itself on its next tick. Continue builds a fresh timer from timeRemaining, the last value a tick
 * stored. Voice prompts and the end whistle depend on the "voz" and "pito" preferences, both on by
 * default.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_3.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_3.Clase12ActivityEntreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_3.DialogInfoClase12Entreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_3.pause.Pause_18;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_3.pause.Pause_19;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity18 extends AppCompatActivity {
    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Length of the exercise in seconds, set to 35 in onCreate; the tick code divides by duration
     * * 10, so it must stay above zero.
     */
    private int duration;
    private SharedPreferences sharedPref;
    private TTSManager ttsManager = null;
    /**
     * Shared stop flags read by whichever timer is running. isPaused is set by pause, info, share,
     * close and back. isCanceled is also set when leaving via left, right or the exit dialog. Only
     * continue clears them.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    private AdView mBottomBanner;
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    /**
     * Milliseconds left at the last unpaused tick; continue restarts from here, so after a pause
     * the countdown resumes where it stopped rather than from 35 s.
     */
    private long timeRemaining = 0;
    /**
     * Holds the current timer so continue can cancel it before replacing it.
     */
    private CountDownTimer countDownTimer;
    private GifImageView gifImageView;
    String ejercicioName, ejercicioDesc, ejercicioGif, ejercicioVideo, ejercicioNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName = getResources().getString(R.string.barra_m3_19);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_19);
        ejercicioGif = "barra_m3_19.gif";
        ejercicioVideo = "y5LfrMt0UP0";
        ejercicioNext = getResources().getString(R.string.barra_m3_11);

        ImageView image = (ImageView) findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_12);

        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        // If the GIF asset cannot be read, the exception is swallowed and the screen runs with an
        // empty animation view.
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        // Final copies let the anonymous listener below pass the exercise data to the detail
        // screen.
        final String _titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        ImageView ejer18 = (ImageView) findViewById(R.id.ejer18);
        ejer18.setImageResource(R.drawable.ic_tool_8);

        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        gifImageView.stopAnimation();
                                        // Setting isPaused before leaving stops the countdown
                                        // while the detail screen is open; coming back restarts
                                        // only the GIF (onStart), and the timer stays paused until
                                        // continue is pressed.
                                        isPaused = true;
                                        Intent i = new Intent(MainActivity18.this, DetailActivityClases.class);
                                        i.putExtra("titulo", _titulo);
                                        i.putExtra("desc", desc);
                                        i.putExtra("gif", gif);
                                        i.putExtra("video", video);
                                        startActivity(i);
                                    }
                                }
        );

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // 35 seconds: the initial timer runs 35000 ms and the progress divisor becomes 350.
        duration = Integer.parseInt("35");

        ImageView info_btn = (ImageView) findViewById(R.id.buttonInfoClases);
        info_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                // The dialog's constructor does its own work; the instance is not kept.
                new DialogInfoClase12Entreno3(MainActivity18.this);
            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        /// CONTINUAR
        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                long millisInFuture = timeRemaining ; // resume from the remaining time
                long countDownInterval = 100; // 100 milisegundos
                // The previous timer may still be running if continue is tapped before its next
                // tick sees isPaused. Cancelling it here keeps two timers from updating the
                // display and both reaching onFinish.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(millisInFuture, countDownInterval) {
                    public void onTick(long millisUntilFinished) {
                        // Apart from continue, the timer is not stopped from outside here, so each
                        // tick checks the flags and cancels itself; a paused or canceled timer
                        // stops within one 100 ms tick and leaves timeRemaining at its last value.
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Maps remaining time to 0..100. With duration 35 the divisor is 350:
                            // 35000 ms gives 100, 17500 ms gives 50, and 349 ms gives 0.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        }
                    }

                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();
                // The voice prompt is spoken only when the "voz" preference is on, defaulting to
                // on when unset.
                if (sharedPref.getBoolean("voz", true)) {
                    String tlg = (getResources().getString(R.string.sn_weiter));
                    ttsManager.initQueue(tlg);
                }
            }
        });
        /// END

        /// PAUSA
        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    String tlg = (getResources().getString(R.string.sn_pause));
                    ttsManager.initQueue(tlg);
                }
                // The timer is not cancelled directly; the flag makes the running timer cancel
                // itself on its next tick and keep timeRemaining.
                isPaused = true;
            }
        });
        /// END

        ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Both flags stop the timer before this activity is finished. finish() removes it
                // from the back stack, and overridePendingTransition(0, 0) switches screens
                // without animation.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String tlg = (getResources().getString(R.string.pausa));
                    String nombre = ejercicioName;
                    // Announces the pause prompt followed by this exercise's own name before
                    // moving to Pause_18.
                    ttsManager.initQueue(tlg + nombre);
                }
                Intent i = new Intent(MainActivity18.this, Pause_18.class);
                startActivity(i);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView right = (ImageView) findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String tlg = (getResources().getString(R.string.pausa));
                    String nombre = ejercicioNext;
                    // Same as left, but it names the next exercise and opens Pause_19, the same
                    // screen onCountdownFinish reaches.
                    ttsManager.initQueue(tlg + nombre);
                }
                Intent i = new Intent(MainActivity18.this, Pause_19.class);
                startActivity(i);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        final ImageView close = (ImageView) findViewById(R.id.buttonClose);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogCerrarRutina dialogoEx = new DialogCerrarRutina(MainActivity18.this);
                gifImageView.stopAnimation();
                // The countdown stays paused while the exit dialog is up; dismissing the dialog
                // does not resume it.
                isPaused = true;
            }
        });

        ImageView share = (ImageView) findViewById(R.id.buttonShare);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Share with"));
            }
        });

        progressBar = findViewById(R.id.progressBar);
        // The 180° rotation makes the bar drain from the opposite side as progress falls from 100
        // toward 0.
        progressBar.setRotation(180);
        textView = findViewById(R.id.timer);

        ttsManager = new TTSManager();
        ttsManager.init(this);

        // The timer is created last because its onTick uses textView and progressBar, which are
        // only assigned just above. 35 s gives 35000 ms.
        long millisInFuture = (long) (duration * 1000); // segundos convertidos a milisegundos
        long countDownInterval = 100; // 100 milisegundos
        countDownTimer = new CountDownTimer(millisInFuture, countDownInterval) {
            public void onTick(long millisUntilFinished) {
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    // Whole seconds, truncated: 34999 ms shows 34.
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                }
            }

            public void onFinish() {
                onCountdownFinish();
            }
        }.start();
    }

    protected void onStart() {
        super.onStart();
        // Restarts the GIF whenever the activity becomes visible again, for example after
        // returning from the detail or share screens. The countdown itself is not resumed here.
        gifImageView.startAnimation();
    }

    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back does not leave the screen; it pauses the countdown and asks for confirmation
        // through the exit dialog.
        DialogCerrarRutina dialogExit = new DialogCerrarRutina(MainActivity18.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Builds and shows the exit-confirmation dialog from its constructor. Close, continue and
     * tapping outside only dismiss it, leaving the timer paused. Exit marks the run canceled,
     * opens Clase12ActivityEntreno3 and finishes this activity.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(final Context activity) {
            final Dialog dialogCerrarRutina = new Dialog(activity);
            dialogCerrarRutina.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogCerrarRutina.setCancelable(true);
            dialogCerrarRutina.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialogCerrarRutina.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView) dialogCerrarRutina.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialogCerrarRutina.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialogCerrarRutina.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialogCerrarRutina.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // isCanceled stops any timer still running so that its onFinish does not also
                    // open the pause screen after this activity has gone.
                    isCanceled = true;
                    startActivity(new Intent(getApplicationContext(), Clase12ActivityEntreno3.class));
                    dialogCerrarRutina.dismiss();
                    finish();
                }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogCerrarRutina.dismiss();
                }
            });

            dialogCerrarRutina.show();
        }
    }

    /**
     * Called from onFinish of whichever timer completes. It zeroes the bar, plays the whistle if
     * "pito" is on and announces the next exercise if "voz" is on. It then replaces this screen
     * with Pause_19 without a transition animation.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }

        if (sharedPref.getBoolean("voz", true)) {
            String tlg = (getResources().getString(R.string.pausa));
            String nombre= ejercicioNext;
            ttsManager.initQueue(tlg + nombre);
        }

        Intent i = new Intent(MainActivity18.this, Pause_19.class);
        startActivity(i);
        overridePendingTransition(0, 0);
        finish();
    }

    private void setUpBottomBanner() {
        // Registers DEVICE_ID as a test device in the ad request. The listener's callbacks are
        // empty, so loading or closing an ad does not affect the workout.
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
        // The null checks guard the banner lifecycle calls in onResume, onPause and onDestroy; the
        // banner is resumed, paused and destroyed together with the activity.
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
