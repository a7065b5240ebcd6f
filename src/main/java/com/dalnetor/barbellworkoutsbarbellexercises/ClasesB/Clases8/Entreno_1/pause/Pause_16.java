/*
 * Runs a ten-second rest countdown before the next exercise, with a looping GIF of that exercise,
 * a bottom ad banner and controls to pause, resume, skip or leave. onCreate wires it all: it loads
 * texts and the GIF asset, then starts a timer whose ticks update a number and a progress bar.
 * When the timer finishes it may whistle and speak the exercise name, then opens MainActivity16.
 * Every listener shares the isPaused and isCanceled flags, which make the running timer cancel
 * itself on its next tick. timeRemaining keeps the last ticked time, so the continue button can
 * build a new timer from where the old one stopped.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_1.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_2.DialogInfoSuperSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_1.Clase8ActivityEntreno1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_1.workouts.MainActivity15;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_1.workouts.MainActivity16;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class Pause_16 extends AppCompatActivity {


    String ejercicioName, ejercicioDesc, ejercicioGif, ejercicioVideo, ejercicio0Name;
    private TTSManager ttsManager = null;
    /**
     * Set by every control that interrupts the countdown; the timer does not stop at once but at
     * its next tick, which sees the flag and cancels.
     */
    private boolean isPaused = false;
    /**
     * Set when the screen is being left (Left, Right, or exit in the dialog), so a timer still
     * running cancels itself at its next tick.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last tick that ran unpaused; the continue button starts its new
     * timer from this value.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Length of the rest in seconds; used both for the start time and as the divisor that turns
     * milliseconds into progress.
     */
    private int duration;
    private AdView mBottomBanner;
    private GifImageView gifImageView;
    /**
     * Added to the ad request so this device is served test ads.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    private SharedPreferences sharedPref;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locked to portrait, so rotation cannot recreate the activity and start a second
        // countdown.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_superset);

        // Final so the anonymous info listener below can capture them and pass them on to the
        // detail screen.
        final String titulo;
        final String desc;
        final String gif;
        final String video;

        // Desc:
        ejercicio0Name = getResources().getString(R.string.barra_m1_4);
        // ejercicio0Name, set just above, is spoken only by the Left button; ejercicioName titles
        // the screen and is spoken on finish and by Right.
        ejercicioName = getResources().getString(R.string.barra_m1_1);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m1_1);
        titulo = ejercicioName;
        desc = ejercicioDesc;
        ejercicioGif = "barra_m1_1.gif";
        gif = ejercicioGif;
        ejercicioVideo = "0O0t3Ajkv4A";
        video = ejercicioVideo;
        ((TextView) findViewById(R.id.titulo)).setText(ejercicioName);

        // Gif
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // The GIF is read whole from assets into memory; if the asset cannot be read, the
        // exception is dropped and no animation plays.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        // 05 superset ejercicio +/-:
        ImageView image02= (ImageView)findViewById(R.id.ejer16);
        image02.setImageResource(R.drawable.ic_ejercicios);
        // SRC_IN keeps the icon's shape but paints it entirely in the red colour resource.
        image02.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        // 06 Image:
        ImageView image= (ImageView)findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_08);

        // Info:
        LinearLayout info = (LinearLayout)findViewById(R.id.info);
        // Pauses the countdown before opening the detail screen, so the rest does not run out
        // while the user reads.
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(Pause_16.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });

        // 07 adMob bottom:
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        // 08 Pause:
        TextView textPause = (TextView) findViewById(R.id.textPausa);
        textPause.setText(R.string.preparate);

        // 09 sharedPref:
        sharedPref = PreferenceManager.getDefaultSharedPreferences(Pause_16.this);

        // TIME
        duration = Integer.parseInt("10");
        // Rotated half a turn so the bar is drawn reversed while its value falls from 100 toward
        // 0.
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);
        ttsManager = new TTSManager();
        // Started before any timer or button can ask it to speak.
        ttsManager.init(this);
        // 10 seconds × 1000 = 10000 ms.
        long startDuration = duration * 1000;

        // Info superset: Cuadro Dialogo
        ImageView buttonInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        // Like the other info controls, it pauses the countdown while the dialog is open.
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoSuperSet(Pause_16.this);
            }
        });

        // Ticks every 100 ms; sharedPref and ttsManager are set above because onFinish reads both.
        countDownTimer = new CountDownTimer(startDuration, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    // Integer division truncates, so 9999 ms shows "9" and the last second shows
                    // "0".
                    String leftTime = String.valueOf(millisUntilFinished / 1000);
                    textView.setText(leftTime);
                    // With duration 10 the divisor is 100, so 10000 ms gives 100, 6400 ms gives 64
                    // and 0 gives 0.
                    int p = (int) (millisUntilFinished / (10 * duration));
                    progressBar.setProgress(p);
                    timeRemaining = millisUntilFinished;
                } else {
                    // Reached only once a control has set a flag; the last unpaused tick has
                    // already saved timeRemaining.
                    cancel();
                }

            }

            @Override
            public void onFinish() {
                // Both the whistle ("pito") and voice ("voz") settings default to on when never
                // saved.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                if (sharedPref.getBoolean("voz", true)) {
                    String name = ejercicioName;
                    ttsManager.initQueue(name);
                }
                progressBar.setProgress(0);
                Intent intent = new Intent(Pause_16.this, MainActivity16.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // finishAffinity also closes the activities below this one that share its
                // affinity, so MainActivity16 starts a fresh stack.
                finishAffinity();
            }
        }.start();

        // CLOSE: Cuadro Dialogo
        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        // Shows the exit dialog and pauses, so the countdown waits while the dialog is open.
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DialogCerrarRutina(Pause_16.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        // BOTON SHARE:
        ImageView buttonSahre = (ImageView) findViewById(R.id.buttonShare);
        // Pauses, then offers the store link as plain text through the system chooser.
        buttonSahre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent i = new Intent(Intent.ACTION_SEND);
                i.setType("text/plain");
                i.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(i,"Share with"));
            }
        });


        // 99 Button - Continue:
        ImageView buttonContinuar = (ImageView) findViewById(R.id.continuar);
        // Resumes by building a new timer from the saved time rather than restarting the old one.
        buttonContinuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sharedPref.getBoolean("voz", true)) {
                    String name = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(name);
                }
                gifImageView.startAnimation();
                isPaused = false;
                // Both flags are cleared, otherwise the new timer would cancel itself on its first
                // tick.
                isCanceled = false;
                long startDuration = timeRemaining;

                // Each tap builds a new timer. The previous timer is cancelled first, so only one
                // runs.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(startDuration, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            String leftTime = String.valueOf(millisUntilFinished / 1000);
                            textView.setText(leftTime);
                            // Uses the full duration, not the remaining time, so the bar carries
                            // on from where it stopped; resuming at 6400 ms shows 64.
                            int p = (int) (millisUntilFinished / (10 * duration));
                            progressBar.setProgress(p);
                            timeRemaining = millisUntilFinished;

                        } else {
                            cancel();
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Announces the exercise if voice is on, then replaces the stack with
                        // MainActivity16 as on the first run.
                        if (sharedPref.getBoolean("voz", true)) {
                            String name = ejercicioName;
                            ttsManager.initQueue(name);
                        }
                        progressBar.setProgress(0);
                        Intent intent = new Intent(Pause_16.this, MainActivity16.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                }.start();
            }
        });

        // 99 Button - Pause:
        ImageView buttonPausar = (ImageView) findViewById(R.id.pausa);
        // Only sets the flag; the timer stops at its next tick, and timeRemaining keeps the value
        // that continue will use.
        buttonPausar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String name = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(name);
                }
            }
        });

        //  Button - Left:
        ImageView buttonLeft = (ImageView) findViewById(R.id.left);
        // Goes back to the previous exercise screen and announces that exercise's name.
        buttonLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String name = ejercicio0Name;
                    ttsManager.initQueue(name);
                }
                Intent intent = new Intent(Pause_16.this, MainActivity15.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // finish removes only this screen, unlike the finishAffinity used when the
                // countdown ends.
                finish();
            }

        });

        // Button - Right:
        ImageView buttonRight = (ImageView) findViewById(R.id.right);
        // Skips the rest of the countdown and opens the next exercise at once.
        buttonRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String name = ejercicioName;
                    ttsManager.initQueue(name);
                }
                Intent intent = new Intent(Pause_16.this, MainActivity16.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

    }// -- FIN OnCreate


    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the GIF each time the activity becomes visible again.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stopping the GIF here keeps it from animating while the screen is hidden.
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back does not leave directly; it asks through the exit dialog and pauses meanwhile.
        new DialogCerrarRutina(Pause_16.this);
        gifImageView.stopAnimation();
        isPaused = true;

    }

         // ---------- Metodos ----------------------------------------------------------------------
    /**
     * Ad Mob:
     */
    private void setUpBottomBanner() {
        // Builds and loads the banner request; the listener callbacks do nothing.
        AdRequest faceBookRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(faceBookRequest);
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() { }

            @Override
            public void onAdLoaded() { }
        });
    }

    // resume/pause/destroy Ad Mob
    @Override
    public void onResume() {
        super.onResume();
        // Null checks guard the lifecycle calls in case the banner view was not found.
        if (mBottomBanner != null) {
            // The banner is paused, resumed and destroyed in step with the activity.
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
     * Building an instance shows the exit dialog at once; no reference to it is kept.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            // A transparent window background lets the layout's own shape show instead of the
            // default frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            // Dismissing leaves isPaused set, so the countdown stays stopped until the continue
            // button restarts it.
            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Set first so the running timer cancels itself instead of finishing later and
                    // opening the next exercise.
                    isCanceled = true;
                    finish();
                    // Starting the workout screen after finish still works, because finish only
                    // schedules this activity to close.
                    startActivity(new Intent(getApplicationContext(), Clase8ActivityEntreno1.class));
                }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same as the close icon: the dialog goes away but the countdown stays paused.
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }


}// -- End
