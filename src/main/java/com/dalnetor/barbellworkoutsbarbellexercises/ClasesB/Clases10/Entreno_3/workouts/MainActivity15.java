/*
 * Runs one timed exercise step of a workout. It shows the exercise title, a looping GIF read from
 * assets and a 35-second countdown with a progress bar, then moves on to a pause screen. Two
 * CountDownTimer instances share the fields isPaused, isCanceled and timeRemaining: the timer
 * started at the end of onCreate runs first, and each press of play cancels it and starts a new
 * one from the last recorded remaining time. Pause, info, share, close and back only set isPaused
 * rather than cancelling the timer, so the running timer stops itself on its next tick. Left goes
 * to Pause_15, while right and the end of the countdown go to Pause_16, and each of these finishes
 * this activity; spoken cues and a whistle depend on the "voz" and "pito" preferences, both on by
 * default.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_3.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_3.Clase10ActivityEntreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_3.DialogInfoClase10Entreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_3.pause.Pause_15;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_3.pause.Pause_16;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity15 extends AppCompatActivity {



    /**
     * Passed to addTestDevice in setUpBottomBanner, so ad requests from that device are served as
     * test ads.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    private AdView mBottomBanner;
    private SharedPreferences sharedPref;
    /**
     * Exercise length in seconds, set once in onCreate. It also sets the progress scale, where
     * duration * 10 is the number of milliseconds per percent of the bar.
     */
    private int duration;
    private ProgressBar progressBar;
    private TextView textView;
    private GifImageView gifImageView;
    String ejercicioName;
    String ejercicioNext;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    private TTSManager ttsManager = null;
    /**
     * Read by every timer's onTick. When either flag is true, the tick cancels that timer instead
     * of updating the screen. Only play clears isPaused, and isCanceled marks that the activity is
     * leaving.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last tick that ran while not paused; play restarts from this
     * value. It stays 0 until the first such tick.
     */
    private long timeRemaining = 0;
    /**
     * Holds the latest timer so that play can cancel it before starting a new one.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        // ejercicioName is spoken when going back to Pause_15, and ejercicioNext is spoken when
        // moving forward to Pause_16.
        ejercicioName = getResources().getString(R.string.barra_m9_3);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m9_3);
        ejercicioGif = "barra_m9_3.gif";
        ejercicioVideo = "Hh1lqhK6txM";
        ejercicioNext = getResources().getString(R.string.barra_m9_7);


        ImageView image = (ImageView) findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_10);
        TextView titulo = (TextView) findViewById(R.id.titulo);
        String titu;
        titu = ejercicioName;
        titulo.setText(titu);
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // Loading bytes
        try {
            // Reads the whole asset into memory. If it cannot be opened, the exception is ignored
            // and the view gets no frames.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            // Setting bytes

            gifImageView.setBytes(bytes);
            // Starting animation
            gifImageView.startAnimation();
        } catch (IOException ex) {}

        String titu1;
        String desc;
        String gif;
        String video2;

        // Local copies so the anonymous info listener can capture them.
        titu1 = ejercicioName;
        desc = ejercicioDesc;
        gif = ejercicioGif;
        video2 = ejercicioVideo;
        ImageView ejer15 = (ImageView) findViewById(R.id.ejer15);
        ejer15.setImageResource(R.drawable.ic_tool_8);
        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused=true;
                // The extras keys "titulo", "desc", "gif" and "video" are what
                // DetailActivityClases receives. On return the timer stays stopped until play is
                // pressed.
                Intent i = new Intent(MainActivity15.this, DetailActivityClases.class);
                i.putExtra("titulo", titu1);
                i.putExtra("desc", desc);
                i.putExtra("gif", gif);
                i.putExtra("video", video2);
                startActivity(i);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Gives 35 seconds, so the first timer runs 35000 ms.
        duration = Integer.parseInt("35");

        ImageView info_clases;
        info_clases = (ImageView) findViewById(R.id.buttonInfoClases);
        info_clases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused=true;
                // Only the constructor call matters here; nothing else is done with the instance.
                DialogInfoClase10Entreno3 info=new DialogInfoClase10Entreno3(MainActivity15.this);
            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();
        ImageView play;
        play = (ImageView) findViewById(R.id.continuar);
        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Copied before cancelling the old timer. For example, if the last tick before
                // pause was at 20400 ms, the new timer runs 20400 ms and first shows "20".
                long remaining = timeRemaining;
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(remaining, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // The flags are checked on every tick. Setting isPaused or isCanceled
                        // stops updates within one interval, and the timer then cancels itself.
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Because the divisor uses the full duration and not the resumed
                            // length, a restarted timer keeps the same scale, and the bar
                            // continues from where it stopped instead of refilling.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        } else {
                            cancel();
                        }
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();
                // The preference is read on each click, so a change to it applies without
                // restarting the activity.
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_weiter);
                    // ttsManager is assigned near the end of onCreate, before any click can be
                    // handled, so it is set by the time this runs.
                    ttsManager.initQueue(text);
                }
            }
        });

        ImageView pause;
        pause = (ImageView) findViewById(R.id.pausa);
        pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }
                // Only the flag is set. The timer stops at its next tick, and timeRemaining keeps
                // the value from the tick before that.
                isPaused = true;
            }
        });

        ImageView left;
        left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                // Both flags are set so that the timer stops on its next tick instead of counting
                // on toward onCountdownFinish, which opens Pause_16.
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String pausa = getResources().getString(R.string.pausa);
                    String textNext = ejercicioName;
                    // Going back announces the current exercise, while the right arrow and the
                    // countdown end announce ejercicioNext.
                    ttsManager.initQueue(pausa + textNext);
                }
                Intent i4 = new Intent(MainActivity15.this, Pause_15.class);
                startActivity(i4);
                // Disables the transition animation. finish removes this screen from the back
                // stack, so back from the pause screen does not return here.
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView next;
        next = (ImageView) findViewById(R.id.right);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String pausa = getResources().getString(R.string.pausa);
                    String textNext = ejercicioNext;
                    ttsManager.initQueue(pausa + textNext);
                }
                Intent i4 = new Intent(MainActivity15.this, Pause_16.class);
                startActivity(i4);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView cerrar;
        cerrar = (ImageView) findViewById(R.id.buttonClose);
        cerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogCerrarRutina cerrarRutina=new DialogCerrarRutina(MainActivity15.this);
                gifImageView.stopAnimation();
                isPaused=true;

            }
        });

        ImageView compartir;
        compartir = (ImageView) findViewById(R.id.buttonShare);
        compartir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused=true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // Sends fixed plain text through the system chooser.
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Flipped so the bar is drawn mirrored, emptying from the opposite end as progress falls.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);
        ttsManager = new TTSManager();
        ttsManager.init(MainActivity15.this);
        // 35 * 1000 = 35000 ms, and ticks come every 100 ms.
        long millisInFuture = duration * 1000; // Convert duration to milliseconds
        long countDownInterval = 100; // Update interval in milliseconds
        countDownTimer = new CountDownTimer(millisInFuture, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    // Whole seconds, truncated, so 34999 ms shows "34".
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // With duration 35 the divisor is 350, so 35000 ms gives 100, 17500 ms gives
                    // 50 and 349 ms gives 0.
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                } else {
                    cancel();
                }
            }

            @Override
            public void onFinish() {
                onCountdownFinish();
            }
        }.start();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // This also runs when returning from the detail screen or the share chooser, restarting
        // the GIF even though the timer stays stopped.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    /**
     * Confirmation dialog that is built and shown entirely in its constructor. Dismissing it
     * leaves isPaused set, so the countdown stays stopped until play is pressed.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            // Color value 0 is fully transparent, so only the layout's own shapes are visible.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            ImageView cancelar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button cerrar = (Button) dialog.findViewById(R.id.buttonSalir);
            Button continuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            cancelar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            cerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isCanceled stops the running timer, so it cannot open the pause screen after
                    // leaving the routine.
                    isCanceled = true;
                    // Leaves the routine for Clase10ActivityEntreno3 and finishes this activity,
                    // so back does not return to the paused exercise.
                    Intent i20 = new Intent(getApplicationContext(), Clase10ActivityEntreno3.class);
                    startActivity(i20);
                    dialog.dismiss();
                    finish();
                }
            });

            // Continue only closes the dialog. Resuming the countdown still needs the play button.
            continuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }
    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so back asks for confirmation through the dialog
        // instead of closing the activity.
        DialogCerrarRutina cerrarRutina=new DialogCerrarRutina(MainActivity15.this);
        gifImageView.stopAnimation();
        isPaused=true;
    }

    private void onCountdownFinish() {
        // Empties the bar explicitly when time runs out.
        progressBar.setProgress(0);
        // The whistle plays unless "pito" has been stored as false.
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }

        if (sharedPref.getBoolean("voz", true)) {
            String pausa = getResources().getString(R.string.pausa);
            String textNext = ejercicioNext;
            ttsManager.initQueue(pausa + textNext);
        }

        // Same destination as the right arrow, so finishing the time and skipping forward both
        // lead to Pause_16.
        Intent i4 = new Intent(MainActivity15.this, Pause_16.class);
        startActivity(i4);
        overridePendingTransition(0, 0);
        finish();
    }

    private void setUpBottomBanner() {
        // The test device is set on every request. The listener below leaves both callbacks empty.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(adRequest);
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {}
            @Override
            public void onAdClosed() {}
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The null checks guard the lifecycle calls in case the banner view was not found. The
        // banner follows the activity's resume, pause and destroy so it does not keep loading in
        // the background.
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
