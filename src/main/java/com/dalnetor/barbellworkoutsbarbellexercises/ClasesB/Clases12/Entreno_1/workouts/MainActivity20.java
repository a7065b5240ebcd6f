/*
 * Runs one timed barbell exercise step. onCreate fills the screen with a fixed exercise title,
 * description and asset GIF, starts a 35-second countdown and wires the controls. Every timer and
 * button shares the isPaused and isCanceled flags, which decide whether each tick updates the
 * timer text and progress bar or cancels the timer. timeRemaining, written on every live tick, is
 * where a resume restarts from. When the countdown ends or the right arrow is pressed, the screen
 * moves to Pause_21, while the left arrow goes to Pause_20, and both paths finish this activity.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_1.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_1.Clase12ActivityEntreno1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_1.DialogInfoClase12Entreno1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_1.pause.Pause_20;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_1.pause.Pause_21;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity20 extends AppCompatActivity {

    private GifImageView gifImageView;

    private ProgressBar progressBar;
    private TextView textView;
    private SharedPreferences sharedPref;
    private TTSManager ttsManager = null;
    /**
     * Read on each timer tick; pause, info, share, close and back set it, and only the continue
     * button clears it.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving the screen through the arrows or the exit button in the close dialog, so no
     * later tick updates the views; continue clears it again.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last tick that updated the screen; the continue button starts
     * its new timer from this value.
     */
    private long timeRemaining = 0;
    /**
     * The current timer; continue replaces it with a new instance after cancelling the old one.
     */
    private CountDownTimer contador;

    /**
     * Exercise length in seconds, also the base of the divisor used for the progress bar value.
     */
    private int duration;

    String ejercicioName, ejercicioDesc, ejercicioGif, ejercicioVideo;
    String ejercicioNext;

    public final static String DEVICE_ID = "YOUR_TEST_DEVICE_ID";

    private AdView mBottomBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        // The name is used for the title, the detail screen and the left-arrow voice cue;
        // ejercicioNext is what the voice announces when moving forward to Pause_21.
        ejercicioName = getResources().getString(R.string.barra_m8_10);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m8_10);
        ejercicioGif = "barra_m8_10.gif";
        ejercicioVideo = "rfYorR_LMs4";
        ejercicioNext = getResources().getString(R.string.barra_m8_10);

        ImageView img = (ImageView) findViewById(R.id.image);
        img.setImageResource(R.drawable.clases_b_12);

        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // The GIF is read whole from assets into a byte array for GifImageView; if the asset can't
        // be read, the exception is swallowed and the screen runs without an animation.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();

        } catch (IOException ignored) { }

        // Final copies so the anonymous click listener below can capture them.
        final String titulo2 = ejercicioName;
        final String desc2 = ejercicioDesc;
        final String gif2 = ejercicioGif;
        final String video2 = ejercicioVideo;


        ((ImageView) findViewById(R.id.ejer20)).setImageResource(R.drawable.ic_tool_8);

        // Opening the detail screen pauses the countdown; when the user returns, it stays paused
        // until continue is pressed.
        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(MainActivity20.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo2);
                intent.putExtra("desc", desc2);
                intent.putExtra("gif", gif2);
                intent.putExtra("video", video2);
                startActivity(intent);
            }
        });

        // These preferences hold the "voz" (spoken cues) and "pito" (whistle) switches, each read
        // with a default of true.
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        String times = "35";
        // duration becomes 35, so the first timer runs for 35000 ms.
        duration = Integer.parseInt(times);

        ((ImageView) findViewById(R.id.buttonInfoClases)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoClase12Entreno1(MainActivity20.this);

            }
        });
        // The banner is loaded here and then follows the activity's resume, pause and destroy
        // callbacks below.
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        // 남은 시간부터 카운트다운 재개
        ((ImageView) findViewById(R.id.continuar)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Ignored unless paused, so pressing continue during a running countdown does not
                // start a second timer.
                if (!isPaused) {
                    return;
                }
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                long currentDuration = timeRemaining;
                // The previous timer is cancelled before the field is overwritten with the new
                // one.
                if (contador != null) {
                    contador.cancel();
                }
                contador = new CountDownTimer(currentDuration, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            // Integer division truncates, so 34999 ms shows as 34.
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // This is the percentage of the full duration still left: 35000 / 350
                            // = 100 at the start, 17500 / 350 = 50 halfway, 0 at the end; a
                            // resumed timer still measures against the full 35 s, so resuming at
                            // 20400 ms shows 58, not 100.
                            int progress = (int) (millisUntilFinished/(duration * 10));
                            progressBar.setProgress(progress);
                            // 남은 시간 기록
                            timeRemaining = millisUntilFinished;
                        } else {
                            // A paused or cancelled timer stops itself on its next tick; resuming
                            // always builds a new timer from timeRemaining, so the stopped one is
                            // never restarted.
                            cancel();
                        }
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                };
                contador.start();

                // ttsManager is created at the end of onCreate, before any click can arrive, so it
                // is already set here.
                if (sharedPref.getBoolean("voz", true)) {
                    String sn_weiter = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(sn_weiter);

                }
            }
        });

        ((ImageView) findViewById(R.id.pausa)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pausing only stops the GIF and sets the flag; the running timer sees the flag on
                // its next tick.
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    String sn_pause = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(sn_pause);
                }
                isPaused = true;
            }
        });

        ((ImageView) findViewById(R.id.left)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Both flags are set before leaving, so any tick still delivered does not update
                // the views of a finishing activity.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String sn_vor = getResources().getString(R.string.pausa);
                    String sn1 = ejercicioName;
                    // The cue is the R.string.pausa text followed directly by the exercise name,
                    // with no separator added.
                    ttsManager.initQueue(sn_vor + sn1);
                }

                // Going back leads to Pause_20 with no transition animation, and finishing this
                // activity keeps it off the back stack.
                Intent intent = new Intent(MainActivity20.this, Pause_20.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                MainActivity20.this.finish();
            }
        });

        ((ImageView) findViewById(R.id.right)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String sn_vor = getResources().getString(R.string.pausa);
                    String sn1 = ejercicioNext;
                    ttsManager.initQueue(sn_vor + sn1);
                }
                // Same target and voice cue as onCountdownFinish, so skipping forward matches
                // letting the countdown run out, except for the whistle.
                Intent intent = new Intent(MainActivity20.this, Pause_21.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                MainActivity20.this.finish();
            }
        });

        ImageView btnClose = (ImageView) findViewById(R.id.buttonClose);

        // The dialog's constructor builds and shows it at once; the countdown is paused while it
        // is open.
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DialogCerrarRutina(MainActivity20.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        final ImageView btnShare = (ImageView) findViewById(R.id.buttonShare);
        // Shares a plain-text store link through the system chooser, pausing the exercise first.
        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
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
        // The bar is drawn rotated 180 degrees, mirroring the direction in which it fills and
        // empties.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);
        // Created after the listeners are attached but still within onCreate, before any of them
        // can run.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // Seconds to milliseconds: 35 * 1000 = 35000; the timer ticks every 100 ms.
        long totalDuration = duration * 1000;

        contador = new CountDownTimer(totalDuration, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int progress = (int) (millisUntilFinished/(duration * 10));
                    progressBar.setProgress(progress);
                    // 남은 시간 기록
                    timeRemaining = millisUntilFinished;
                } else {
                    cancel();
                }
            }

            @Override
            public void onFinish() {
                onCountdownFinish();
            }
        };
        // Starts at once, so the countdown begins when the screen is created, not after a user
        // action.
        contador.start();
    }

    // 액티비티 시작 시 애니메이션 시작
    @Override
    protected void onStart() {
        super.onStart();
        gifImageView.startAnimation();
    }

    // 액티비티 정지 시 애니메이션 정지
    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back does not leave directly; it opens the same exit dialog as the close button and
        // pauses the countdown.
        new DialogCerrarRutina(MainActivity20.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }


    /**
     * Exit confirmation dialog. Only the exit button leaves; the close icon and the continue
     * button just dismiss it, leaving the countdown paused until the screen's continue control is
     * pressed.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so tapping outside it or pressing Back also dismisses it, with the same
            // paused result.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            ImageView buttonClose = (ImageView) dialog.findViewById(R.id.buttonCerrar);

            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            buttonClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isCanceled keeps any remaining tick from updating the screen while the
                    // activity is finishing.
                    isCanceled = true;
                    // 운동 목록 화면으로 돌아가기
                    Intent intent = new Intent(getApplicationContext(), Clase12ActivityEntreno1.class);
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

    /**
     * Called from onFinish of whichever timer is current. It zeroes the bar, plays the whistle and
     * the voice cue as the preferences allow, then moves on to Pause_21 and finishes this
     * activity.
     */
    private void onCountdownFinish () {
        progressBar.setProgress(0);

        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }
        if (sharedPref.getBoolean("voz", true)) {
            String sn_vor = getResources().getString(R.string.pausa);
            String sn1 = ejercicioNext;
            ttsManager.initQueue(sn_vor + sn1);
        }
        Intent descanso2 = new Intent(MainActivity20.this, Pause_21.class);
        startActivity(descanso2);
        overridePendingTransition(0, 0);
        MainActivity20.this.finish();
    }
    /**
     * Builds an ad request with DEVICE_ID registered as a test device and loads it into the bottom
     * banner.
     */
    private void setUpBottomBanner() {
        final AdRequest request =
                new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        mBottomBanner.loadAd(request);
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdLoaded() {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The null checks guard each of these callbacks, which forward resume, pause and destroy
        // to the banner.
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
