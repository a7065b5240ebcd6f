/*
 * Runs one timed barbell exercise screen. It shows the exercise name, a background and an animated
 * GIF, then counts down 35 seconds on a text label and a reversed progress bar before moving on to
 * the next rest screen. One CountDownTimer at a time drives the display. Every control that
 * interrupts the exercise sets the shared isPaused or isCanceled flag, the running timer cancels
 * itself on its next tick, and timeRemaining keeps the value that Continue restarts from. Voice
 * prompts and the whistle depend on the "voz" and "pito" preferences, which default to on. Left
 * opens Pause_15, while right or the end of the countdown opens Pause_16, and each of these
 * finishes this activity.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_12.workouts;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_12.Clase9ActivityEntreno12;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_12.DialogInfoClase9Entreno12;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_12.pause.Pause_15;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_12.pause.Pause_16;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity15 extends AppCompatActivity {

    private GifImageView gifImageView;
    private TextView textView;
    /**
     * Exercise length in whole seconds. The tick handlers divide remaining milliseconds by
     * duration * 10, so 35000 ms gives progress 100 and 17500 ms gives 50.
     */
    private int duration;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;
    private TTSManager ttsManager = null;
    /**
     * Set by every control that stops the exercise and cleared only by Continue. While it is true,
     * the running timer cancels itself on its next tick.
     */
    private boolean isPaused = false;
    /**
     * Set when the user leaves the exercise by left, right or the dialog's exit button. Like
     * isPaused, it stops the timer, and Continue clears it as well.
     */
    private boolean isCanceled = false;
    private ProgressBar progressBar;
    /**
     * Milliseconds left at the last tick that wasn't cancelled. It starts at 0 and is the only
     * value Continue reads to build its new timer, so a pause keeps the count where it stopped.
     */
    private long timeRemaining = 0;
    /**
     * Holds the timer currently running so Continue can cancel it before starting another.
     */
    private CountDownTimer countDownTimer;
    private SharedPreferences sharedPref;
    private AdView mBottomBanner;
    /**
     * Passed to addTestDevice in setUpBottomBanner so ad requests from that device are marked as
     * test requests.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locked to portrait so turning the device doesn't recreate the activity, which would
        // rerun onCreate and its countdown.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        // ejercicioNext names the exercise that follows and is spoken only when moving forward, by
        // the right control or at the end of the countdown.
        ejercicioName = getResources().getString(R.string.barra_m6_3);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m6_3);
        // Asset file name, read below as raw bytes for the GIF view and also handed to the detail
        // screen.
        ejercicioGif = "barra_m6_3.gif";
        // Video identifier passed unchanged to the detail screen as the "video" extra.
        ejercicioVideo = "oqsJHWUQLtI";
        ejercicioNext = getResources().getString(R.string.barra_m6_7);

        // Set fondo
        ImageView f1 = (ImageView) findViewById(R.id.image);
        f1.setImageResource(R.drawable.clases_b_09);

        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        // Set gif
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        try {
            // The whole asset is read into memory because GifImageView takes the GIF as a byte
            // array. If reading fails, the IOException is swallowed and the view shows no
            // animation while the countdown still runs.
            final byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        // Set info
        final String titu = ejercicioName;
        // Copied into final locals so the anonymous click listener below can capture them.
        final String des = ejercicioDesc;
        final String g = ejercicioGif;
        final String v = ejercicioVideo;

        ImageView ejer15 = (ImageView) findViewById(R.id.ejer15);
        ejer15.setImageResource(R.drawable.ic_tool_8);
        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        // Opening the details stops the animation and sets isPaused, so the countdown halts on its
        // next tick and stays stopped after returning until Continue is pressed.
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;

                Intent intent = new Intent(MainActivity15.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu);
                intent.putExtra("desc", des);
                intent.putExtra("gif", g);
                intent.putExtra("video", v);

                startActivity(intent);
            }
        });

        // Set ajustes sonido
        sharedPref = PreferenceManager.getDefaultSharedPreferences(MainActivity15.this);

        // Duración del ejercicio
        duration = Integer.parseInt("35");

        // Info
        ImageView buttonInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        // Like the other interrupting controls, this stops the countdown through isPaused; the
        // reference to the new info dialog isn't kept.
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                DialogInfoClase9Entreno12 dialogInfoClase9Entreno12 = new DialogInfoClase9Entreno12(MainActivity15.this);
            }
        });

        // ANUNCIOS
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        // Continuar
        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        // Resumes from timeRemaining rather than the full duration. For example, a pause at 20400
        // ms left restarts a 20400 ms timer that shows 20 and progress 20400 / 350 = 58.
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                //temporizador
                long timeRemainingMillis = timeRemaining;

                // Each Continue starts a new timer. The old one is cancelled first, so only one
                // timer counts down. The flags are cleared first so the new timer's first tick
                // doesn't cancel it at once.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Uses the same tick logic as the first timer in onCreate, so a change to one has
                // to be repeated in the other.
                countDownTimer = new CountDownTimer(timeRemainingMillis, 100) {
                    public void onTick(long millisUntilFinished) {
                        // Every button that stops the exercise sets a flag, and the timer cancels
                        // itself on its next tick, within about 100 ms.
                        if (isPaused || isCanceled) {

                            cancel();

                        } else {
                            // Integer division truncates, so 34999 ms shows 34 and the last second
                            // before finishing shows 0.
                            textView.setText("" + (millisUntilFinished / 1000));

                            // Long division by 350 maps remaining time to a value from 100 at the
                            // start down to 0; 35000 / 350 = 100, and 17500 / 350 = 50.
                            int progressValue = (int) ((millisUntilFinished / (duration * 10)));
                            progressBar.setProgress(progressValue);

                            // Saved only on live ticks, so a cancelling tick doesn't overwrite the
                            // value Continue will resume from.
                            timeRemaining = millisUntilFinished;
                        }
                    }

                    public void onFinish() {
                        onCountdownFinish();
                    }

                }.start();
                //voz
                boolean isOn = sharedPref.getBoolean("voz", true);
                // "voz" defaults to true, so speech stays on until the user turns it off.
                if (isOn == true) {
                    String texto = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(texto);
                }
            }
        });

        // Pause
        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        // Only stops the animation and sets isPaused. The timer stops itself on its next tick, and
        // timeRemaining keeps the value from the last live tick.
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                //voz
                boolean isOn = sharedPref.getBoolean("voz", true);
                if (isOn == true) {
                    String texto = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(texto);
                }

                isPaused = true;
            }
        });

        // Left
        ImageView atras = (ImageView) findViewById(R.id.left);
        // Going back a step: both flags stop the countdown, the pause phrase is spoken followed by
        // the current exercise's name, and Pause_15 opens without a transition while this activity
        // finishes.
        atras.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                //voz
                boolean isOn = sharedPref.getBoolean("voz", true);
                if (isOn == true) {
                    String texto = getResources().getString(R.string.pausa);
                    String ejercicio = ejercicioName;

                    ttsManager.initQueue(texto + ejercicio);
                }
                Intent intent = new Intent(MainActivity15.this, Pause_15.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        // Right
        ImageView siguiente = (ImageView) findViewById(R.id.right);
        // Skipping forward matches onCountdownFinish except for the whistle: it speaks the next
        // exercise's name and opens Pause_16.
        siguiente.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                //voz
                boolean isOn = sharedPref.getBoolean("voz", true);
                if (isOn == true) {
                    String texto = getResources().getString(R.string.pausa);
                    String ejercicio = ejercicioNext;

                    ttsManager.initQueue(texto + ejercicio);
                }

                Intent intent = new Intent(MainActivity15.this, Pause_16.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        // Cerrar
        ImageView cerrar = (ImageView) findViewById(R.id.buttonClose);
        // Close only asks for confirmation. The dialog decides whether the workout is left, and
        // the countdown stays paused either way until Continue.
        cerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(MainActivity15.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        // Buttonshare
        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        // Pauses the exercise, then offers a fixed store link as plain text through the system
        // chooser.
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String url = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                String shareBody = url;
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Share with"));
            }
        });

        // Llama al progress bar
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Orientar progress para contar hacia atrás
        progressBar.setRotation(180);

        // Llama al TextView
        textView = (TextView) findViewById(R.id.timer);
        // Instance
        ttsManager = new TTSManager();
        // Created after all listeners are registered. That order works because the code that
        // speaks runs only on later clicks or when a timer ends, after onCreate has returned.
        ttsManager.init(this);

        // Iniciar progressbar
        long duration = this.duration * 1000;
        // The first timer runs the full 35000 ms with 100 ms ticks. The local duration shadows the
        // field, so the tick reads MainActivity15.this.duration to get the value in seconds.
        countDownTimer = new CountDownTimer(duration, 100) {
            public void onTick(long millisUntilFinished) {

                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    textView.setText("" + (millisUntilFinished / 1000));

                    int progressValue = (int) ((millisUntilFinished / (MainActivity15.this.duration * 10)));
                    progressBar.setProgress(progressValue);

                    timeRemaining = millisUntilFinished;
                }
            }

            public void onFinish() {
                onCountdownFinish();
            }

        }.start();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the GIF whenever the activity becomes visible again, for example after the
        // detail screen or share chooser. The countdown is not resumed here.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    /**
     * Doesn't call super, so Back never leaves directly; it opens the close dialog and pauses the
     * countdown instead.
     */
    public void onBackPressed() {
        DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Runs when a timer completes. The bar is set to 0 because the last tick may leave a small
     * value, for example 400 ms gives 1. Then it whistles if "pito" is on (default true), speaks
     * the next exercise, and opens Pause_16 before finishing.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0); //progress bar

        boolean isOn = sharedPref.getBoolean("pito", true);
        if (isOn == true) {
            SoundPool.playWhistle(getApplicationContext()); //pito
        }
        //voz
        boolean isOn2 = sharedPref.getBoolean("voz", true);
        if (isOn2 == true) {
            String texto = getResources().getString(R.string.pausa);
            String ejercicio = ejercicioNext;
            ttsManager.initQueue(texto + ejercicio);
        }
        Intent intent = new Intent(MainActivity15.this, Pause_16.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    // S E T  U P  B O T T O M  B A N N E R
    private void setUpBottomBanner() {
        // Build ad request
        AdRequest request = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        // Load ad
        mBottomBanner.loadAd(request);

        // Both callbacks are empty, so the listener has no effect on the banner.
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // There's nothing to initialise
            }

            @Override
            public void onAdClosed() {
                // There's nothing to initialise
            }
        });
    }

    // C U A N D O  S E  S O L T A  A  L A  A C T I V I D A D
    @Override
    public void onResume() {
        super.onResume();
        // The null checks keep these lifecycle calls from failing if the banner view wasn't found
        // in the layout.
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    // C U A N D O  S E  P A R A  L A  A C T I V I D A D
    @Override
    public void onPause() {
        super.onPause();
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    // C U A N D O  S E  C I E R R A  L A  A C T I V I D A D
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }

    /**
     * Creating an instance is enough to show the confirmation dialog, since the constructor
     * builds, wires and shows it; callers don't keep the reference.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so back or a tap outside dismisses it just as the close icon and
            // Continue button do, which leaves the exercise paused.
            dialog.setCancelable(true);
            // The transparent window background lets the layout draw without the default dialog
            // frame behind it.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);
            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Setting isCanceled stops the running timer before leaving, so it can't reach
                    // onCountdownFinish and open Pause_16 over the workout screen.
                    isCanceled = true;

                    // Returns to the workout overview screen, then dismisses the dialog before
                    // finish() so it isn't left attached to a finishing activity.
                    Intent intent = new Intent(getApplicationContext(), Clase9ActivityEntreno12.class);
                    startActivity(intent);
                    dialog.dismiss();
                    finish();
                }
            });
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
