/*
 * Runs one timed exercise step of a giant-set workout, showing the exercise title, a looping GIF
 * read from assets, a 35-second countdown with a progress bar, and spoken or whistle cues chosen
 * by shared preferences. A CountDownTimer ticking every 100 ms updates the display and records
 * timeRemaining. The pause, info, share and close controls and the back key set isPaused, so the
 * next tick cancels the timer, and the continue control builds a fresh timer from timeRemaining.
 * When the countdown ends, or the right arrow is pressed, it opens Pause_25 and finishes; the left
 * arrow opens Pause_24 instead. A nested dialog confirms leaving for Clase1ActivityNivel_3, and a
 * bottom banner ad follows the activity's resume, pause and destroy.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_3.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_3.Clase1ActivityNivel_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_3.pause.Pause_25;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_3.pause.Pause_24;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity24 extends AppCompatActivity {

    /**
     * Created near the end of onCreate; the listeners that use it only run on clicks, which come
     * after onCreate has returned, so it is set by then.
     */
    private TTSManager ttsManager = null;
    private SharedPreferences sharedPref;
    private TextView textView;
    private ProgressBar progressBar;
    /**
     * Countdown length in seconds. It sets the first timer's length (times 1000 ms) and is also
     * the divisor that turns remaining milliseconds into a 0–100 progress value.
     */
    private int duration;

    /**
     * Every tick checks both flags, and either one being true makes that tick cancel its timer
     * instead of updating the screen. isPaused is set by any control that interrupts the exercise,
     * while isCanceled is set when leaving the screen; continue clears both.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Milliseconds left as reported by the last tick that ran, used as the length of the timer
     * that continue builds.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;


    /**
     * Registered as a test device on the ad request built in setUpBottomBanner.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    private AdView mBottomBanner;

    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    /**
     * Name of the following exercise, appended to the spoken cue when moving right or when the
     * countdown finishes.
     */
    String ejercicioNext;


    private GifImageView gifImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locked to portrait, which also means rotation does not recreate the activity and restart
        // the countdown.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_giantset);

        ejercicioName = getResources().getString(R.string.barra_m1_5);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m1_5);
        ejercicioGif = "barra_m1_5.gif";
        ejercicioVideo = "hkuK253k2YA";
        ejercicioNext = getResources().getString(R.string.barra_m1_10);

        ImageView main= (ImageView)findViewById(R.id.image);
        main.setImageResource(R.drawable.clases_b_01);

        TextView titulo = (TextView)findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        InputStream inputStream;
        // The whole asset is read into memory and handed to the GIF view; if the asset cannot be
        // opened the exception is swallowed and the view simply shows nothing.
        try {
            inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException e) {
        }

        // Final copies captured by the info listener below and passed as extras to the detail
        // screen.
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String g = ejercicioGif;
        final String v = ejercicioVideo;

        ImageView imgViewHandlebar= (ImageView)findViewById(R.id.ejer24);
        imgViewHandlebar.setImageResource(R.drawable.ic_tool_8);

        LinearLayout info = (LinearLayout)findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                // Pausing here makes the running timer cancel itself on its next tick, so the
                // countdown does not keep running while the detail screen is open.
                isPaused = true;
                Intent i = new Intent(MainActivity24.this, DetailActivityClases.class);
                i.putExtra("titulo", titu);
                i.putExtra("desc", des);
                i.putExtra("gif", g);
                i.putExtra("video", v);
                startActivity(i);

            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Fixed at 35 seconds; the preferences loaded just above are not consulted for the length.
        duration = Integer.parseInt("35");

        ImageView infodialogo = (ImageView)findViewById(R.id.buttonInfoClases);
        infodialogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoGiantSet(MainActivity24.this);
            }
        });

        //Publicidad
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        //Continuar
        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resuming builds a new timer because a paused one has already cancelled itself;
                // its length is the last recorded timeRemaining, so with 12400 ms left it restarts
                // at 12400 ms.
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                long duration = timeRemaining;
                // Any previous timer is cancelled first so two timers never tick the same views at
                // once.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(duration, 100) {
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {


                            textView.setText("" + millisUntilFinished / 1000);
                            // duration*10 is 350 for 35 seconds, so 35000 ms left gives 100, 17500
                            // ms gives 50 and values under 350 ms give 0.
                            int progressPercentage = (int) (millisUntilFinished / (MainActivity24.this.duration*10));
                            progressBar.setProgress(progressPercentage);

                            timeRemaining = millisUntilFinished;
                        } else {
                            cancel();
                        }
                    }

                    public void onFinish() {
                        onCountdownFinish();
                    }
                };
                countDownTimer.start();
                // Voice cues default to on and are skipped only when the "voz" preference is
                // explicitly false.
                if (sharedPref.getBoolean("voz", true)) {
                    String description = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(description);
                }
            }
        });

        //Pausa
        ImageView imgViewPausa = (ImageView) findViewById(R.id.pausa);
        imgViewPausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    String description = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(description);
                }
                isPaused = true;
            }
        });
        //Izquierda
        ImageView imgViewLeft = (ImageView) findViewById(R.id.left);
        imgViewLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isCanceled is set too, so a tick that fires before finish takes effect cancels
                // the timer instead of updating views or reaching onFinish.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String description = getResources().getString(R.string.pausa);
                    String ejercicio = ejercicioName;
                    ttsManager.initQueue(description + ejercicio);
                }
                // Goes to the Pause_24 screen and announces the current exercise;
                // overridePendingTransition(0, 0) removes the switch animation and finish drops
                // this screen from the back stack.
                Intent i = new Intent(getApplicationContext(),Pause_24.class);
                startActivity(i);
                overridePendingTransition(0, 0);
                finish();
            }
        });
        //Derecha
        ImageView imgViewRight2 = (ImageView) findViewById(R.id.right);
        imgViewRight2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String description = getResources().getString(R.string.pausa);
                    String ejercicio = ejercicioNext;
                    ttsManager.initQueue(description + ejercicio);
                }
                // Same path as a finished countdown: announces the next exercise and opens
                // Pause_25.
                Intent i = new Intent(getApplicationContext(),Pause_25.class);
                startActivity(i);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView buttonClose = (ImageView)findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The dialog only offers to leave; the countdown is paused here and stays stopped
                // until continue is pressed, even if the dialog is dismissed.
                new DialogCerrarRutina(MainActivity24.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView buttonShare = (ImageView)findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                gifImageView.stopAnimation();
                // Sharing pauses the countdown like the other interruptions; it resumes only
                // through the continue control.
                isPaused = true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT,
                        "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));

            }
        });

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating by 180 degrees draws the bar mirrored, so it shrinks from the opposite side as
        // the progress value falls toward 0.
        progressBar.setRotation(180);

        // The timer views must be found before the first timer starts below, because every tick
        // writes to them.
        textView = (TextView) findViewById(R.id.timer);

        ttsManager = new TTSManager();
        ttsManager.init(this);

        // 35 seconds becomes 35000 ms; the timer reports every 100 ms, and the text shows whole
        // seconds by integer division, so 34999 ms shows 34.
        long duration = this.duration * 1000;
        countDownTimer = new CountDownTimer(duration, 100) {
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {


                    textView.setText("" + millisUntilFinished / 1000);
                    int progressPercentage = (int) (millisUntilFinished / (MainActivity24.this.duration*10));
                    progressBar.setProgress(progressPercentage);

                    timeRemaining = millisUntilFinished;
                } else {
                    cancel();
                }
            }

            public void onFinish() {
                onCountdownFinish();
            }
        };
        countDownTimer.start();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The animation is started and stopped with visibility so the GIF does not run while the
        // activity is hidden.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour: the activity is not closed, and the confirm dialog
        // is shown while the countdown pauses.
        new DialogCerrarRutina(MainActivity24.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Shared end step for the countdown: empties the bar, plays the whistle unless "pito" is
     * false, speaks the pause cue with the next exercise name unless "voz" is false, then hands
     * over to Pause_25 and closes this screen.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }
        if (sharedPref.getBoolean("voz", true)) {
            String description = getResources().getString(R.string.pausa);
            String ejercicio = ejercicioNext;
            ttsManager.initQueue(description + ejercicio);
        }
        Intent i = new Intent(getApplicationContext(),Pause_25.class);
        startActivity(i);
        overridePendingTransition(0, 0);
        finish();
    }

    private void setUpBottomBanner() {
        // Builds a single ad request and loads it into the banner; the listener callbacks below
        // are empty, so loading results do not change the screen.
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
        // The banner is forwarded the activity's lifecycle so it stops and resumes its work with
        // the screen; the null checks cover the banner not having been found.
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


    /**
     * Confirmation dialog for leaving the routine. Building it shows it at once, so callers just
     * construct it; it is cancelable, so a back press or touch outside also dismisses it.
     */
    private class DialogCerrarRutina{
        private DialogCerrarRutina(Context context){
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(1);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView)dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button)dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button)dialog.findViewById(R.id.buttonContinuar);

            // The close icon and the continue button only dismiss the dialog; isPaused stays true,
            // so the countdown remains stopped until the continue control on the screen is
            // pressed.
            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Stops the timer from advancing on its next tick before returning to the
                    // routine list.
                    isCanceled = true;
                    // Opening the routine list and then finishing removes this exercise screen
                    // from the back stack.
                    startActivity(new Intent(getApplicationContext(),Clase1ActivityNivel_3.class));
                    dialog.dismiss();
                    finish();
                }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }
}
