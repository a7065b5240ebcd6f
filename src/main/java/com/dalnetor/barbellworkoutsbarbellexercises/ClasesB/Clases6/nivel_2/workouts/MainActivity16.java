/*
 * Runs one timed exercise screen in a workout sequence. onCreate loads the exercise's texts and an
 * asset GIF, then starts a 35-second countdown that drives a text timer, a progress bar and
 * optional spoken cues, and on finishing hands off to the Pause_17 screen. Buttons never stop a
 * timer directly: they set the shared isPaused and isCanceled flags, and each tick that sees
 * either flag cancels its own timer, while timeRemaining keeps the last shown time so the continue
 * button can start a fresh timer from it. The left and right buttons leave for Pause_16 or
 * Pause_17, while the close button and the back key open an exit dialog. The banner ad is paused,
 * resumed and destroyed along with the activity.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_2.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_2.Clase6ActivityNivel_2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_2.DialogInfoSuperSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_2.pause.Pause_16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_2.pause.Pause_17;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity16 extends AppCompatActivity {

    private TextView textView;
    private ProgressBar progressBar;

    /**
     * Length of the countdown in seconds, set once in onCreate; it is both the start length
     * (duration * 1000 ms) and the progress divisor (duration * 10).
     */
    private int duration;
    /**
     * Set by the pause, info, share and close actions and by the back key; only the continue
     * button clears it.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving the screen (left, right, exit dialog) so any running timer stops on its
     * next tick; the continue button clears it.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left, written only by ticks that run while neither flag is set, so after a
     * pause it holds the value last shown on screen.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;

    private TTSManager ttsManager = null;
    private SharedPreferences sharedPref;

    private AdView mBottomBanner;
    /**
     * Registered as a test device on every banner ad request built in setUpBottomBanner.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    /**
     * Name of the following exercise, spoken when moving forward by the right button or when the
     * countdown ends.
     */
    String ejercicioNext;

    private GifImageView gifImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_superset);

        ejercicioName = getResources().getString(R.string.barra_m9_1);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m9_1);
        ejercicioGif = "barra_m9_1.gif";
        ejercicioVideo = "BcYNMC6P5To";
        ejercicioNext = getResources().getString(R.string.barra_m9_4);

        ImageView image = (ImageView) findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_06);

        TextView tity = (TextView) findViewById(R.id.titulo);
        tity.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        byte[] vgif = null;
        try {
            // Reads the whole asset into memory for the GIF view; if opening or reading throws,
            // the catch leaves the view without an animation and onCreate carries on.
            vgif = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(vgif);
            gifImageView.startAnimation();
        } catch (IOException e) {
        }

        // Final copies so the anonymous click listener below can capture them.
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String g = ejercicioGif;
        final String v = ejercicioVideo;

        ImageView pics = (ImageView) findViewById(R.id.ejer16);
        pics.setImageResource(R.drawable.ic_tool_8);
        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        // Pauses and opens the detail screen with four extras; onStart restarts the GIF on return,
        // but isPaused stays set, so the countdown resumes only through the continue button.
        info.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v1) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent detail = new Intent(MainActivity16.this, DetailActivityClases.class);
                detail.putExtra("titulo", titu);
                detail.putExtra("desc", des);
                detail.putExtra("gif", g);
                detail.putExtra("video", v);
                startActivity(detail);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Fixed at 35, so the first timer runs 35000 ms.
        duration = Integer.parseInt("35");

        ImageView info_ejer = (ImageView) findViewById(R.id.buttonInfoClases);
        // Stops the GIF and sets isPaused before creating the superset info dialog, so the
        // countdown halts on its next tick.
        info_ejer.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v1) {
                gifImageView.stopAnimation();
                isPaused = true;
                DialogInfoSuperSet dialog = new DialogInfoSuperSet(MainActivity16.this);
            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        ImageView buttonContinuar = (ImageView) findViewById(R.id.continuar);
        buttonContinuar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Resume the countdown from the time left when it was paused
                long remaining = timeRemaining;
                // Each resume starts a new timer from the last saved timeRemaining. The old timer
                // has usually cancelled itself on its first tick after the pause; one still
                // running is cancelled first, so only one runs.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(remaining, 100) {
                    public void onTick(long milliseconds) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(milliseconds / 1000));
                            // Maps remaining time onto 0 to 100 for duration 35: 35000 / 350 = 100
                            // at the start, 17500 / 350 = 50 halfway, and 0 in the final 350 ms.
                            int progress = (int) (milliseconds / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = milliseconds;
                        } else {
                            cancel();
                        }
                    }

                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();
                // The spoken cue plays only when preference "voz" is true, and it defaults to true
                // when unset.
                if (sharedPref.getBoolean("voz", true)) {
                    String bon = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(bon);
                }
            }
        });
        ImageView stop = (ImageView) findViewById(R.id.pausa);
        stop.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Pausing does not cancel the timer here; the next tick, within about 100 ms, sees
                // isPaused and cancels itself, and timeRemaining keeps the last unpaused value.
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    String ready = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(ready);
                }
                isPaused = true;
            }
        });

        ImageView back = (ImageView) findViewById(R.id.left);
        back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Both flags are set so the running timer cancels on its next tick instead of
                // updating this activity after it has finished; the current exercise name is
                // announced, and Pause_16 opens with no transition animation.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String pause = getResources().getString(R.string.pausa);
                    String pausa = ejercicioName;
                    ttsManager.initQueue(pause + pausa);
                }
                Intent intent = new Intent(MainActivity16.this, Pause_16.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView next = (ImageView) findViewById(R.id.right);
        next.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Same exit as the left button but toward Pause_17, announcing the next exercise,
                // which is the same target the countdown reaches on finishing.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String pause = getResources().getString(R.string.pausa);
                    String pausa = ejercicioNext;
                    ttsManager.initQueue(pause + pausa);
                }
                Intent intent = new Intent(MainActivity16.this, Pause_17.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Opens the exit dialog and pauses; the countdown stays stopped if the dialog is
                // dismissed without leaving.
                DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(MainActivity16.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView share = (ImageView) findViewById(R.id.buttonShare);
        share.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Turned 180 degrees, so the filled part of the bar sits at the opposite end and shrinks
        // from that side as progress falls.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);
        // Created after the listeners are registered; they use ttsManager only when clicked, which
        // happens after onCreate has returned.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // First countdown: duration * 1000 = 35000 ms, ticking every 100 ms; resumed timers use
        // the same tick logic, starting from timeRemaining.
        countDownTimer = new CountDownTimer(duration * 1000, 100) {
            public void onTick(long milliseconds) {
                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(milliseconds / 1000));
                    int progress = (int) (milliseconds / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = milliseconds;
                }else{
                    cancel();
                }
            }
            public void onFinish() {
                onCountdownFinish();}
        }.start();
    }
    @Override
    protected void onStart() {
        super.onStart();
        // The GIF follows visibility: it restarts in onStart and stops in onStop.
        gifImageView.startAnimation();
    }
    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // The back key does not leave the screen directly; it pauses and asks through the exit
        // dialog.
        DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(MainActivity16.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }
    /**
     * Builds and shows the exit dialog entirely inside its constructor, so callers only create an
     * instance and keep no reference. The close and continue controls only dismiss it and leave
     * isPaused set, while the exit button cancels the countdown, opens Clase6ActivityNivel_2 and
     * finishes this activity.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(final Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so a tap outside the dialog or the back key dismisses it, with the same
            // effect as the close icon.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new
                    ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            ImageView cerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button salir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button continuar = (Button) dialog.findViewById(R.id.buttonContinuar);
            cerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    dialog.dismiss();
                }
            });
            salir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    isCanceled = true;
                    startActivity(new Intent(getApplicationContext(), Clase6ActivityNivel_2.class));
                    dialog.dismiss();
                    finish();
                }
            });
            continuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    /**
     * Runs when the countdown ends: it empties the bar, plays the optional whistle and speech,
     * then replaces this screen with Pause_17.
     */
    private void onCountdownFinish() {
        // Cleared explicitly because the last tick may have left a small nonzero value on the bar.
        progressBar.setProgress(0);
        // The whistle plays only when preference "pito" is true, and it defaults to true when
        // unset.
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }
        if (sharedPref.getBoolean("voz", true)) {
            String pause = getResources().getString(R.string.pausa);
            String pausa = ejercicioNext;
            ttsManager.initQueue(pause + pausa);
        }
        Intent intent = new Intent(this, Pause_17.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }
    /**
     * Requests a banner ad with DEVICE_ID registered as a test device; the listener's callbacks
     * are empty, so load and close events change nothing.
     */
    private void setUpBottomBanner() {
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
        // Null checks guard the ad lifecycle calls in case the layout has no view with this id.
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
