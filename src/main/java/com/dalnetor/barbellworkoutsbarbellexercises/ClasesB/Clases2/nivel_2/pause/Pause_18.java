/*
 * Runs a 10-second get-ready countdown before a barbell exercise. The screen shows the exercise
 * title, an animated GIF from assets, a progress bar, and a spoken and whistle cue, then opens
 * MainActivity18 when time runs out. The pause, continue, info, share and close controls all set
 * isPaused, which makes the running timer cancel itself on its next tick, while timeRemaining
 * keeps the last value seen. The continue button then builds a fresh timer from that value. The
 * left and right arrows set both flags and jump straight to MainActivity17 or MainActivity18, and
 * a bottom banner ad follows the activity's resume, pause and destroy calls.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_2.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_2.Clase2ActivityNivel_2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_2.DialogInfoSuperSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_2.workouts.MainActivity17;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_2.workouts.MainActivity18;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_18 extends AppCompatActivity {

    private SharedPreferences sharedPref;
    private ProgressBar progressBar;
    private TextView textView;
    private TTSManager ttsManager = null;

    private GifImageView gifImageView;

    /**
     * Read by every onTick. Once true, the current timer cancels itself, and only the continue
     * button resets it so a countdown can run again.
     */
    private boolean isPaused = false;
    /**
     * Set by the arrow buttons and the exit dialog so a timer still ticking after navigation stops
     * instead of updating views or launching the next screen.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last tick that ran unpaused. The continue button starts its new
     * timer from here, and it stays 0 until the first such tick.
     */
    private long timeRemaining = 0;
    /**
     * Holds whichever timer is current: the one from onCreate until continue is pressed, then each
     * replacement.
     */
    private CountDownTimer countDownTimer;

    /**
     * Countdown length in seconds, also used as the base of the progress divisor.
     */
    private int duration;

    /**
     * Name, GIF asset file, video id and description of the exercise this pause leads into. They
     * are passed to the detail screen, and the name is spoken by TTS.
     */
    String ejercicioName;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioDesc;

    /**
     * Name of the exercise before this one, spoken when the left arrow goes back to it.
     */
    String ejercicio0Name;

    private AdView mBottomBanner;

    /**
     * Passed to the ad request as a test device id.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_superset);

        ejercicio0Name = getResources().getString(R.string.barra_m2_6);

        ejercicioName = getResources().getString(R.string.barra_m2_1);
        ejercicioDesc  = getResources().getString(R.string.Desc_barra_m2_1);
        ejercicioGif = "barra_m2_1.gif";
        ejercicioVideo = "yrEfR4WEiRk";

        TextView ejtitulo = (TextView) findViewById(R.id.titulo);
        ejtitulo.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        try {
            // Reads the whole GIF asset into memory. If the asset is missing or unreadable, the
            // exception is swallowed and the screen carries on with no animation.
            byte[] gifBytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(gifBytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }


        ImageView ejer18 = (ImageView) findViewById(R.id.ejer18);
        ejer18.setImageResource(R.drawable.ic_ejercicios);
        ejer18.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView ejImage = (ImageView) findViewById(R.id.image);
        ejImage.setImageResource(R.drawable.clases_b_02);

        // Final copies let the anonymous listener below capture these values for the detail
        // intent.
        final  String titulo = ejercicioName;
        final  String desc = ejercicioDesc;
        final  String gif = ejercicioGif;
        final  String video = ejercicioVideo;

        LinearLayout buttonInfo = (LinearLayout) findViewById(R.id.info);
        buttonInfo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Pausing here makes the timer cancel on its next tick, so the countdown is held
                // while the detail screen is open. It resumes only via the continue button.
                isPaused = true;

                Intent i = new Intent(Pause_18.this, DetailActivityClases.class);
                i.putExtra("titulo",titulo);
                i.putExtra("desc",desc);
                i.putExtra("gif",gif);
                i.putExtra("video",video);
                startActivity(i);
            }
        });

        //Banner layout bottom
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        final TextView textPausa = (TextView) findViewById(R.id.textPausa);
        textPausa.setText(R.string.preparate);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Fixed at 10 seconds.
        duration = Integer.parseInt("10");

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotated 180 degrees so the bar drains from the opposite side as progress falls.
        progressBar.setRotation(180);

        textView = (TextView) findViewById(R.id.timer);

        ttsManager = new TTSManager();
        ttsManager.init(this);

        // Seconds to milliseconds: 10 * 1000 = 10000.
        long durTime = duration * 1000;

        ImageView buttonInfo1 = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfo1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoSuperSet(Pause_18.this);
            }
        });

        // Ticks every 100 ms. Each tick either updates the display or, if paused or canceled,
        // cancels this timer, so a pause takes effect within about one tick.
        countDownTimer = new CountDownTimer(durTime, 100) {
            public void onTick(long millisUntilFinished) {

                if (!isPaused && !isCanceled) {

                    // Whole seconds left, truncated: 9950 ms shows 9.
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // With duration 10 the divisor is 100, so 10000 ms gives 100, 5000 gives 50
                    // and 99 gives 0. The value is the percentage of the countdown still left.
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);

                    timeRemaining = millisUntilFinished; // Guardar el tiempo restante

                } else {
                    // cancel() stops this instance only, and timeRemaining keeps its last value
                    // for a later resume.
                    cancel(); // Cancelar la cuenta regresiva si se pausa o cierra
                }
            }
            public void onFinish() {

                // Para el sonido del pito
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }

                // para el mensaje por voz
                if (sharedPref.getBoolean("voz", true)) {
                    String text = ejercicioName; //text to say

                    ttsManager.initQueue(text);
                }

                progressBar.setProgress(0);

                Intent act = new Intent(Pause_18.this, MainActivity18.class);
                startActivity(act);
                overridePendingTransition(0, 0);
                // finishAffinity closes this activity and those below it in the task with the same
                // affinity, so pressing back from MainActivity18 does not return to this
                // countdown.
                finishAffinity();
            }
        }.start();

        ImageView buttonCerrar = (ImageView) findViewById(R.id.buttonClose);
        buttonCerrar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The dialog shows itself in its constructor, so the reference is not needed. The
                // timer stays paused even after the dialog is dismissed.
                DialogCerrarRutina emergente = new DialogCerrarRutina(Pause_18.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Holds the countdown while the share chooser is open.
                isPaused = true;
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Share with"));
            }
        });

        ImageView buttonContinuar = (ImageView) findViewById(R.id.continuar);
        buttonContinuar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Speaks a resume cue only when voice prompts are enabled, the same default-true
                // setting as the finish cue.
                if (sharedPref.getBoolean("voz", true)) {
                    String continuar = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(continuar);
                }
                // Resume the GIF
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // Resume the timer from the timeRemaining value
                if (countDownTimer != null) {
                    // Stops the old instance before replacing it, so two timers never drive the
                    // same views.
                    countDownTimer.cancel();
                }
                // Restarts from the saved remaining time. For example, paused at 6300 ms, the new
                // timer counts 6300 ms down with progress starting at 63. Its finish goes to
                // MainActivity18 like the first timer but plays no whistle.
                countDownTimer = new CountDownTimer(timeRemaining, 100) {
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);

                            timeRemaining = millisUntilFinished; // Guardar el tiempo restante

                        } else {
                            cancel(); // Cancelar la cuenta regresiva si se pausa o cierra
                        }
                    }

                    public void onFinish() {
                        if (sharedPref.getBoolean("voz", true)) {
                            String text = ejercicioName; //text to say
                            ttsManager.initQueue(text);
                        }

                        progressBar.setProgress(0);

                        Intent act = new Intent(Pause_18.this, MainActivity18.class);
                        startActivity(act);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                }.start();
            }
        });



        ImageView buttonPausa = (ImageView) findViewById(R.id.pausa);
        buttonPausa.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Stops the GIF and the timer but leaves timeRemaining for the continue button.
                isPaused = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String pausa = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(pausa);
                }
            }
        });

        ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                isPaused = true;
                // Setting both flags makes the running timer cancel on its next tick instead of
                // finishing and launching MainActivity18 after this screen has already moved back.
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String izquierda = ejercicio0Name;
                    ttsManager.initQueue(izquierda);
                }
                Intent act1 = new Intent(Pause_18.this, MainActivity17.class);
                startActivity(act1);
                overridePendingTransition(0, 0);
                // Uses finish rather than finishAffinity, so only this screen closes.
                finish();
            }
        });

        ImageView right = (ImageView) findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String derecha = ejercicioName;
                    ttsManager.initQueue(derecha);
                }
                // Skips the rest of the countdown and opens the same screen the timer would open
                // on finishing, without the whistle.
                Intent act2 = new Intent(Pause_18.this, MainActivity18.class);
                startActivity(act2);
                overridePendingTransition(0, 0);
                finish();
            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the GIF whenever the activity becomes visible, independent of isPaused, so the
        // animation can run while the countdown stays held.
        gifImageView.startAnimation();// Resume the GIF
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation(); // Pause the GIF
    }

    @Override
    public void onBackPressed() {
        // Back does not leave directly. It opens the same confirm dialog as the close button and
        // holds the countdown.
        DialogCerrarRutina emergente = new DialogCerrarRutina(Pause_18.this);
        gifImageView.stopAnimation(); // Pause the GIF
        isPaused = true;
    }

    /**
     * Confirm-exit dialog built and shown entirely in its constructor. Its close icon and continue
     * button only dismiss it, leaving the countdown paused until the screen's own continue button
     * is tapped.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(final Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so tapping outside or pressing back also dismisses it, with the same
            // paused result.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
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
                    // Flags the timer so it cannot launch the next exercise, then closes this
                    // screen and opens the level's class list.
                    isCanceled = true;
                    finish();
                    Intent intent = new Intent(getApplicationContext(), Clase2ActivityNivel_2.class);
                    startActivity(intent);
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
    private void setUpBottomBanner() {

        // Builds the request with the test device id and loads it into the banner. The listener
        // callbacks below do nothing.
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
        // The null check guards the banner lifecycle call in case the view lookup returned null.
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
            // Releases the banner's resources when the activity is destroyed.
            mBottomBanner.destroy();
        }
    }

}
