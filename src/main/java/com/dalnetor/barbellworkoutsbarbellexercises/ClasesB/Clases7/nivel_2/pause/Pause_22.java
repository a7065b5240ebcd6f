/*
 * Shows a 10-second "get ready" countdown before a superset exercise, with the exercise's animated
 * GIF, its title and a bottom ad banner, then opens MainActivity22 when the count ends. One
 * CountDownTimer at a time drives the timer text and the progress bar. The shared isPaused and
 * isCanceled flags are set by the buttons, and the running timer checks them and cancels itself on
 * its next tick. timeRemaining keeps the last ticked value so the continue button can start a new
 * timer from there. The left and right buttons leave at once for MainActivity21 or MainActivity22,
 * and a close dialog can leave the routine for Clase7ActivityNivel_2.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_2.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_2.Clase7ActivityNivel_2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_2.DialogInfoSuperSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_2.workouts.MainActivity21;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_2.workouts.MainActivity22;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class Pause_22 extends AppCompatActivity {

    private TextView textView;
    private SharedPreferences sharedPref;
    /**
     * Set true by every control that interrupts the countdown; the running timer reads it on each
     * tick and cancels itself, and only the continue button sets it back to false.
     */
    private boolean isPaused = false;
    /**
     * Set by the left, right and leave-routine actions before leaving; like isPaused, a tick that
     * sees it cancels the timer.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last unpaused tick; the continue button restarts from this
     * value, so the time between that tick and the pause, up to one 100 ms interval, is counted
     * again.
     */
    private long timeRemaining = 0;
    /**
     * Replaced by the continue button, which cancels the old instance before starting a new one.
     */
    private CountDownTimer countDownTimer;
    /**
     * Countdown length in seconds; also sets the divisor that turns remaining milliseconds into a
     * progress value.
     */
    private int duration;
    private ProgressBar progressBar;
    String ejercicioName, ejercicioDesc, ejercicio0Name, ejercicioGif, ejercicioVideo;

    private GifImageView gifImageView;
    private AdView mBottomBanner;
    private TTSManager ttsManager = null;

    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_superset);

        // Name announced when the left button goes back to the previous screen.
        ejercicio0Name = getResources().getString(R.string.barra_m6_10);

                   // Title, description, GIF asset file name and video id of the upcoming
                   // exercise; the same values are passed to the detail screen from the info
                   // panel.
                   ejercicioName = getResources().getString(R.string.barra_m6_6);
                   ejercicioDesc = getResources().getString(R.string.Desc_barra_m6_6);
                   ejercicioGif = "barra_m6_6.gif";
                   ejercicioVideo = "k17nuDRp2l0";


        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);


        // Reads the whole GIF asset into memory and hands the bytes to the view; if the asset
        // cannot be opened, the view has no animation and setup continues.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }
////////////////////////NIVEL
        ImageView ejer22 = (ImageView) findViewById(R.id.ejer22);
        ejer22.setImageResource(R.drawable.ic_ejercicios);
        // SRC_IN keeps the icon's shape and replaces its colour with the red tint.
        ejer22.setColorFilter(ContextCompat.getColor(getApplicationContext(),R.color.colorRojo), PorterDuff.Mode.SRC_IN);
////////////////////////IMAGEN
        ImageView image = (ImageView) findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_07);
//////////////////////ABRIR ACTIVITY INFO EJERCICIO


        final String titulo2 = ejercicioName, desc2 = ejercicioDesc, gif2 = ejercicioGif, video2 = ejercicioVideo;

        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        // Opening the detail screen pauses the countdown; coming back does not resume it, because
        // only the continue button clears isPaused.
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(Pause_22.this, DetailActivityClases.class);
                intent.putExtra("titulo",titulo2);
                intent.putExtra("desc",desc2);
                intent.putExtra("gif",gif2);
                intent.putExtra("video",video2);
                Pause_22.this.startActivity(intent);
            }
        });
        ////BANNER
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        TextView textPausa = (TextView) findViewById(R.id.textPausa);
        textPausa.setText(R.string.preparate);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Always 10 seconds on this screen.
        duration = Integer.parseInt("10");
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotated 180 degrees, so the bar is drawn mirrored as its value falls.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);
        ttsManager = new TTSManager();
        // init gets this activity before any initQueue call made by the buttons or the timer.
        ttsManager.init(Pause_22.this);

        // 10 seconds gives 10000 ms; the int product is widened to long.
        long totalMillis = duration * 1000;

        ImageView buttonInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Pauses the countdown while the superset info dialog is created.
                DialogInfoSuperSet info = new DialogInfoSuperSet(Pause_22.this);
            }
        });

        // First timer, started as soon as the screen is built, ticking every 100 ms.
        countDownTimer = new CountDownTimer(totalMillis, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    // Whole seconds, floored by integer division: 9950 ms shows 9.
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // duration * 10 is the milliseconds per progress point when the full run maps
                    // to 100: with duration 10, 7500 ms gives 7500 / 100 = 75.
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                } else {
                    // A paused or canceled state cancels this timer; timeRemaining keeps the value
                    // from the previous tick.
                    cancel();
                }
            }

            @Override
            public void onFinish() {
                // Whistle and voice use separate preferences, and each counts as true when unset.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(Pause_22.this.getApplicationContext());
                }
                if (sharedPref.getBoolean("voz", true)) {
                    String voz = ejercicioName;
                    ttsManager.initQueue(voz);
                }
                progressBar.setProgress(0);
                // No transition animation, and finishAffinity also closes the activities below
                // this one that share its affinity, so going back from MainActivity22 does not
                // return here.
                Intent intent = new Intent(Pause_22.this, MainActivity22.class); /////////////////////////////siguiente ejercicio
                Pause_22.this.startActivity(intent);
                Pause_22.this.overridePendingTransition(0, 0);
                Pause_22.this.finishAffinity();
            }
        }.start();


        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close dialog opens and the countdown pauses; dismissing the dialog leaves it
                // paused.
                new DialogCerrarRutina(Pause_22.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Sharing pauses the countdown; it stays paused after returning from the chooser.
                isPaused = true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                Pause_22.this.startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        ImageView buttonContinuar = (ImageView) findViewById(R.id.continuar);
        buttonContinuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                        // Announces the resume cue before the new timer starts.
                        if (sharedPref.getBoolean("voz", true)) {
                            String voz = getResources().getString(R.string.sn_weiter);
                            ttsManager.initQueue(voz);
                        }
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                long timeLeft = timeRemaining;
                // Continuar always starts a fresh timer from the saved remaining time. The previous
                // timer is cancelled first, so only one runs. If pressed after left or right, the
                // cleared isCanceled lets a timer run in an activity that is finishing.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Same tick logic as the first timer, so a later pause stops this one the same
                // way; its finish checks only the voz preference and plays no whistle.
                countDownTimer = new CountDownTimer(timeLeft, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished; // Actualizar el tiempo restante
                        } else {
                            cancel(); // Detener el temporizador si está pausado o cancelado
                        }
                    }

                    @Override
                    public void onFinish() {////AL TERMINAR ABRE EL SIGUIENTE EJERCICIO
                        if (sharedPref.getBoolean("voz", true)) {
                                String voz = ejercicioName;
                                ttsManager.initQueue(voz);
                        }
                        progressBar.setProgress(0);
                        Intent intent = new Intent(Pause_22.this, MainActivity22.class);  ////////////////////siguiente ejercicio
                        Pause_22.this.startActivity(intent);
                        Pause_22.this.overridePendingTransition(0, 0);
                        Pause_22.this.finishAffinity();
                    }
                }.start();
            }
        });


        ImageView buttonPausa = (ImageView) findViewById(R.id.pausa);
        buttonPausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only sets the flag; the running timer sees it on its next tick, within 100 ms,
                // and cancels itself.
                gifImageView.stopAnimation();
                isPaused = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String voz = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(voz);
                }
            }
        });


        ImageView buttonleft = (ImageView) findViewById(R.id.left);
        buttonleft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags stop the running timer at its next tick; finish() rather than
                // finishAffinity leaves earlier activities in the stack.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                        String voz = ejercicio0Name;
                        ttsManager.initQueue(voz);
                }
                Intent intent = new Intent(Pause_22.this, MainActivity21.class);
                Pause_22.this.startActivity(intent);
                Pause_22.this.overridePendingTransition(0, 0);
                Pause_22.this.finish();
            }
        });

        ImageView buttonright = (ImageView) findViewById(R.id.right);
        buttonright.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skips the rest of the countdown and opens the same next screen as onFinish,
                // announcing the same exercise.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                        String voz = ejercicioName;
                        ttsManager.initQueue(voz);
                }
                Intent intent = new Intent(Pause_22.this, MainActivity22.class);
                Pause_22.this.startActivity(intent);
                Pause_22.this.overridePendingTransition(0, 0);
                Pause_22.this.finish();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Animation follows visibility, started here and stopped in onStop; it restarts here even
        // if the countdown is paused.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back behaves like the close button: the dialog opens and the countdown pauses.
        new DialogCerrarRutina(Pause_22.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Builds and shows its dialog in the constructor, so creating an instance is enough; no
     * reference to it is kept.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(final Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so back or an outside tap dismisses it, leaving the countdown paused.
            dialog.setCancelable(true);
            // The transparent window background lets the layout's own shape show.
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
                    // isCanceled makes a running timer cancel on its next tick, so it cannot open
                    // MainActivity22 after the user leaves.
                    isCanceled = true;
                    finish();
                    startActivity(new Intent(getApplicationContext(), Clase7ActivityNivel_2.class));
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
        // addTestDevice marks requests from the matching device as test requests.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(adRequest);
        // Both callbacks are empty, so the listener adds no behaviour.
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClosed() {
            }
        });
    }

    /** Called when returning to the activity */
    @Override
    public void onResume() {
        super.onResume();
        if (mBottomBanner != null) {
            // Resumes the banner, pairing with the pause in onPause.
            mBottomBanner.resume();
        }
    }

    /** Called when leaving the activity */
    @Override
    public void onPause() {
        super.onPause();
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    /** Called before the activity is destroyed */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            // Releases the banner's resources; the AdView must not be used after this.
            mBottomBanner.destroy();
        }
    }
}
