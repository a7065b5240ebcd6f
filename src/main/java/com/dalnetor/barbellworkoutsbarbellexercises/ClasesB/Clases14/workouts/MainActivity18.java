/*
 * Runs one timed barbell exercise screen: it plays the exercise GIF from assets, counts down 35
 * seconds with a seconds label and a progress bar, and then moves on to the Pause_19 screen. Every
 * button handler and each running CountDownTimer share the isPaused, isCanceled and timeRemaining
 * fields. The handlers only flip the flags, and each timer checks them on every tick and cancels
 * itself. Play builds a fresh timer from timeRemaining. The left and right arrows, the finished
 * countdown and the exit dialog each start another activity and finish this one, and the bottom
 * banner ad follows the activity lifecycle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases14.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases14.ClaseB_14Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases14.DialogInfoClase14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases14.pause.Pause_18;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases14.pause.Pause_19;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity18 extends AppCompatActivity {

    /**
     * Passed to the ad request builder in setUpBottomBanner as a test device id.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    /**
     * Created near the end of onCreate; click handlers run only after onCreate returns, so they
     * see it set. Speech is queued only while the "voz" preference is true, which is the default.
     */
    private TTSManager ttsManager = null;
    /**
     * Countdown length in seconds; it also sets the divisor that turns milliseconds into progress.
     */
    private int duration;

    private GifImageView gifImageView;
    /**
     * Set by pause, info, share, close and back; cleared only by play, so after any of these the
     * countdown stays stopped until play is pressed.
     */
    private boolean isPaused = false;
    /**
     * Set when this screen is being left, so a timer still running cancels itself on its next tick
     * instead of updating views.
     */
    private boolean isCanceled = false;
    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Last msRemaining written by a running tick; play resumes from it. When a tick cancels, the
     * value stays at the tick before.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;

    private SharedPreferences sharedPref;

    /**
     * Exercise data fixed in onCreate; the name is spoken by the left arrow and ejercicioNext by
     * the right arrow and at the end of the countdown.
     */
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;

    private AdView mBottomBanner;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // set the screen to vertically orientation mode
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName = this.getResources().getString(R.string.barra_m9_1);
        ejercicioDesc = this.getResources().getString(R.string.Desc_barra_m9_1);
        ejercicioGif = "barra_m9_1.gif";
        ejercicioVideo = "BcYNMC6P5To";

        ejercicioNext = this.getResources().getString(R.string.barra_m1_4);

        ImageView image = (ImageView) findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_14);

        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        try {
            // Reads the whole asset into memory; if opening fails, the GIF view stays empty and
            // the rest of the screen still sets up.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException e) {
        }

        // Copies are taken here, and the info handler puts these values into the detail screen's
        // extras.
        final String titulo1 = ejercicioName;
        final String desc1 = ejercicioDesc;
        final String gif2 = ejercicioGif;
        final String video3 = ejercicioVideo;
        final ImageView square1 = (ImageView) findViewById(R.id.ejer18);
        square1.setImageResource(R.drawable.ic_tool_8);

        final LinearLayout boton2 = (LinearLayout) findViewById(R.id.info);
        boton2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Stops the countdown too, because the running timer cancels itself on its next
                // tick once isPaused is true.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent2 = new Intent(MainActivity18.this, DetailActivityClases.class);
                intent2.putExtra("titulo", titulo1);
                intent2.putExtra("desc", desc1);
                intent2.putExtra("gif", gif2);
                intent2.putExtra("video", video3);
                startActivity(intent2);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Parses to 35, so the first timer runs 35000 ms.
        duration = Integer.parseInt("35");

        ImageView botoninfo = (ImageView) findViewById(R.id.buttonInfoClases);
        botoninfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                // Same pause effect as the pause button, but without spoken feedback.
                isPaused = true;
                DialogInfoClase14 dialogInfoClases = new DialogInfoClase14(MainActivity18.this);
            }
        });

        mBottomBanner = findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        ImageView botoncontinuar = (ImageView) findViewById(R.id.continuar);
        botoncontinuar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // El boton play para reanudar la rutina desde donde se dejo	en el temporizador y nos calcula el tiempo sobrante para sacar el progreso del temporizador
                gifImageView.startAnimation();
                // Both flags are cleared before the new timer starts, otherwise its first tick
                // would cancel it at once.
                isPaused = false;
                isCanceled = false;
                // The timer started in onCreate is never restarted. Each press of play builds a
                // new timer from the last saved remaining time. A timer that is still running
                // is cancelled first.
                long remaining = timeRemaining;

                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Ticks every 100 ms. For example, a pause at 20000 ms remaining leaves
                // timeRemaining at 20000, and play builds a 20000 ms timer whose progress starts
                // at 20000 / 350 = 57.
                countDownTimer = new CountDownTimer(remaining, 100) {
                    @Override
                    public void onTick(long msRemaining) {
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText(String.valueOf(msRemaining / 1000));
                            // With duration 35 the divisor is 350, so progress goes from 35000 /
                            // 350 = 100 down to 0, a percentage of the full time left. The label
                            // uses integer division, so 34999 ms shows 34.
                            int current_progress = (int) (msRemaining / (duration * 10));
                            //Update the progress bar
                            progressBar.setProgress(current_progress);
                            timeRemaining = msRemaining;
                        }
                    }

                    @Override
                    public void onFinish() {
                        // timer finished, go to pause activity
                        onCountdownFinish();
                    }
                };
                countDownTimer.start();

                // Announces resuming; the "voz" preference defaults to true when it was never
                // saved.
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text);
                }
            }
        });


        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }
                // The countdown stops within about one tick, and timeRemaining keeps the last
                // value so play can resume from it.
                isPaused = true;
            }
        });

        ImageView botonleft = (ImageView) findViewById(R.id.left);
        botonleft.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {


                // Both flags are set before leaving so the running timer cancels itself rather
                // than calling onCountdownFinish later.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.pausa);
                    String ejercicio = ejercicioName;
                    ttsManager.initQueue(text + ejercicio);
                }

                // Goes back to Pause_18 with no transition animation; finish removes this screen
                // from the back stack.
                Intent intent = new Intent(MainActivity18.this, Pause_18.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView botonright = (ImageView) findViewById(R.id.right);
        botonright.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Skips ahead the same way as the timer finishing, but without the whistle and
                // without resetting the progress bar.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.pausa);
                    String ejercicio = ejercicioNext;
                    ttsManager.initQueue(text + ejercicio);
                }
                Intent intent = new Intent(MainActivity18.this, Pause_19.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView botoncerrar = (ImageView) findViewById(R.id.buttonClose);
        botoncerrar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Building DialogCerrarRutina shows the exit dialog at once; the countdown stops
                // because isPaused is set.
                DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(MainActivity18.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }

        });

        ImageView botoncomp = (ImageView) findViewById(R.id.buttonShare);
        botoncomp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Shares a plain text link through the system chooser; the countdown is paused
                // first and stays paused after returning.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                String link = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                sendIntent.putExtra(Intent.EXTRA_TEXT, link);
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        // Timer stuff
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Turns the progress bar half a turn, so its fill is drawn from the opposite end.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        ttsManager = new TTSManager();
        ttsManager.init(this);

        // 35 * 1000 = 35000 ms; the product of these int values stays far from overflow.
        long timer_duration = duration * 1000;

        // First countdown, started as soon as the screen is created; later runs come only from
        // play.
        countDownTimer = new CountDownTimer(timer_duration, 100) {
            @Override
            public void onTick(long msRemaining) {
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    textView.setText(String.valueOf(msRemaining / 1000));
                    int current_progress = (int) (msRemaining / (duration * 10));
                    //Update the progress bar
                    progressBar.setProgress(current_progress);
                    timeRemaining = msRemaining;
                }
            }

            @Override
            public void onFinish() {
                // timer finished, go to pause activity
                onCountdownFinish();
            }
        };
        countDownTimer.start();

    }

    // Gif stuff
    @Override
    protected void onStart() {
        super.onStart();
        // The GIF animates only while the activity is visible; onStop halts it.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // detener la rutina y mostrar ventana que si quiere salir para stopper el progreso del temporizador y del gif
        DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(MainActivity18.this);
        gifImageView.stopAnimation();
        isPaused = true;

    }

    // ventana de cuadro de dialogo para cerrar la rutina e ir al activity del dia de entrenamiento
    private class DialogCerrarRutina {


        private DialogCerrarRutina(final Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Back or a tap outside dismisses it like close and continue, leaving isPaused true,
            // so the user resumes with play.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView close = dialog.findViewById(R.id.buttonCerrar);
            Button salir = dialog.findViewById(R.id.buttonSalir);
            Button cont = dialog.findViewById(R.id.buttonContinuar);

            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            // boton cerrar activity y volver al anterior activity
            salir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stops any running timer, returns to ClaseB_14Activity and finishes this
                    // screen.
                    isCanceled = true;
                    startActivity(new Intent(getApplicationContext(), ClaseB_14Activity.class));
                    dialog.dismiss();
                    finish();
                }
            });

            cont.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();

        }
    }

    /**
     * Called from onFinish of whichever timer ran out: it empties the progress bar, whistles if
     * "pito" is on (default true), announces the next exercise when "voz" is on, then opens
     * Pause_19 and finishes this activity.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);
        // Play the whistle only if it is turned on
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }

        if (sharedPref.getBoolean("voz", true)) {
            String text = getResources().getString(R.string.pausa);
            String ejercicio = ejercicioNext;
            ttsManager.initQueue(text + ejercicio);
        }
        Intent intent = new Intent(this, Pause_19.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }


    private void setUpBottomBanner() {
        // The request is built with DEVICE_ID registered as a test device before loading into the
        // banner.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mBottomBanner.loadAd(adRequest);

        // Both callbacks are empty, so ad loads and closes change nothing on this screen.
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
        // The null check covers the banner lookup failing; pause, resume and destroy are forwarded
        // to the banner so it follows the activity's lifecycle.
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
