/*
 * Runs one timed exercise step of a workout sequence: it shows the exercise title and an animated
 * GIF loaded from assets, counts down a fixed 35 seconds on a text view and a progress bar, then
 * opens the next rest screen. The pause, continue, info, share and close handlers coordinate
 * through the isPaused, isCanceled and timeRemaining fields. A running timer cancels itself on its
 * next tick once either flag is set, and continue builds a fresh timer from the last stored
 * remaining time. Spoken cues and a whistle play only when the matching preferences are on, and a
 * bottom ad banner follows the activity lifecycle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_5.workouts;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_5.Clase12ActivityEntreno5;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_5.DialogInfoClase12Entreno5;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_5.pause.Pause_17;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_5.pause.Pause_18;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity17 extends AppCompatActivity {

    private GifImageView gifImageView;
    /**
     * Exercise length in seconds, set to 35 in onCreate; it gives both the total milliseconds and
     * the divisor that turns remaining time into a 0–100 progress value.
     */
    private int duration;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    /**
     * Spoken after the pause phrase when moving forward; here it is read from the same string
     * resource as the exercise name.
     */
    String ejercicioNext;
    String ejercicioVideo;

    private SharedPreferences sharedPref;
    private TextView textView;
    private ProgressBar progressBar;
    private TTSManager ttsManager = null;
    /**
     * Read by every tick; once true, the running timer cancels itself, and only the continue
     * button sets it back to false.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving the screen, so a timer still running stops on its next tick instead of
     * updating views.
     */
    private boolean isCanceled = false;
    /**
     * Last remaining time reported by a live tick, starting at 0. It is written only while neither
     * flag is set, so it freezes at the moment of pausing and is where continue resumes.
     */
    private long timeRemaining =0;
    private CountDownTimer countDownTimer;
    private AdView mBottomBanner;
    /**
     * Passed to the ad request builder to mark that device as a test device.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName = getResources().getString(R.string.barra_m8_14);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m8_14);
        // Asset file name, used both to load the animation below and to pass to the detail screen.
        ejercicioGif = "barra_m8_14.gif";
        ejercicioVideo= "bvY1J1KyBLQ";
        ejercicioNext = getResources().getString(R.string.barra_m8_14);

        ImageView imageButton = findViewById(R.id.image);
        imageButton.setImageResource(R.drawable.clases_b_12);

        TextView title = findViewById(R.id.titulo);
        title.setText(ejercicioName);

        gifImageView = findViewById(R.id.gifImageView);
        InputStream inputStream;
        byte[] bytes;
        AssetManager assetManager = getAssets();
        // Reads the whole GIF into memory and hands the bytes to the view. An IOException is
        // swallowed, so a missing asset leaves the view blank while the countdown still runs.
        try {
            inputStream = assetManager.open(ejercicioGif);
            bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException e) {
        }
        // Snapshots of the exercise fields captured by the detail listener, so it sends the values
        // as they are at this point.
        final String titu=ejercicioName;
        final String des=ejercicioDesc;
        final String gifName=ejercicioGif;
        final String videoId = ejercicioVideo;
        ImageView ejer = findViewById(R.id.ejer17);
        ejer.setImageResource(R.drawable.ic_tool_8);
        LinearLayout more = findViewById(R.id.info);
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the detail screen pauses the countdown on its next tick. Returning does
                // not resume it; only the continue button does.
                gifImageView.stopAnimation();
                isPaused=true;
                Intent intent = new Intent(MainActivity17.this, DetailActivityClases.class);
                intent.putExtra("titulo",titu);
                intent.putExtra("desc",des);
                intent.putExtra("gif",gifName);
                intent.putExtra("video",videoId);
                startActivity(intent);
            }
        });



        sharedPref= PreferenceManager.getDefaultSharedPreferences(this);
        // 35 seconds gives 35 × 1000 = 35000 ms for the first timer.
        duration = Integer.parseInt("35");

        ImageView imageInfo=findViewById(R.id.buttonInfoClases);
        imageInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused= true;
                // The constructor shows the dialog itself, so the instance is not kept.
                DialogInfoClase12Entreno5 infoWorkout = new DialogInfoClase12Entreno5(MainActivity17.this);
            }
        });

        mBottomBanner = findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        ImageView buttonContinue = findViewById(R.id.continuar);
        buttonContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled=false;
                // The local copy shadows the field, and the new timer starts from the value frozen
                // at the last pause.
                long timeRemaining = MainActivity17.this.timeRemaining;
                // Cancels any earlier timer so only one timer drives the views and the finish
                // step.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(timeRemaining, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (isPaused||isCanceled) {
                            cancel();
                        } else {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // The divisor is duration × 10 = 350, so 35000 ms gives 100, 17500 ms
                            // gives 50, and under 350 ms gives 0: the percentage of time left.
                            int progress = (int) (millisUntilFinished / (duration*10));
                            progressBar.setProgress(progress);
                            // Stores progress so that a later pause and continue can resume from
                            // here.
                            MainActivity17.this.timeRemaining = millisUntilFinished;
                        }
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();

                if (sharedPref.getBoolean("voz",true)) {
                    String text= getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text);
                }
            }

        });

        ImageView buttonPause = findViewById(R.id.pausa);
        buttonPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz",true)) {
                    String text= getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }
                // Only sets the flag; the timer stops on its next tick and keeps timeRemaining at
                // its last value.
                isPaused = true;
            }
        });

        ImageView buttonLeft = findViewById(R.id.left);
        buttonLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags are set before leaving so the running timer cancels itself rather
                // than reaching onCountdownFinish and opening another screen.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz",true)) {
                    String text= getResources().getString(R.string.pausa);
                    String name= ejercicioName;
                    // The pause phrase and the name are joined with no separator.
                    ttsManager.initQueue(text + name);
                }
                Intent intent = new Intent(MainActivity17.this, Pause_17.class);
                startActivity(intent);
                // Zero animation resources make the swap to the rest screen instant.
                overridePendingTransition(0, 0);
                MainActivity17.this.finish();
            }
        });

        ImageView buttonRight = findViewById(R.id.right);
        buttonRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz",true)) {
                    String text= getResources().getString(R.string.pausa);
                    String name=ejercicioNext;
                    ttsManager.initQueue(text + name);
                }
                // Goes to the same rest screen that the natural end of the countdown opens.
                Intent intent = new Intent(MainActivity17.this, Pause_18.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                MainActivity17.this.finish();
            }
        });

        ImageView buttonClose = findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the exit confirmation and pauses the countdown; dismissing the dialog does
                // not resume it.
                DialogCerrarRutina alerta = new DialogCerrarRutina(MainActivity17.this);
                gifImageView.stopAnimation();
                isPaused= true;
            }
        });

        ImageView buttonShare = findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(intent, "Share with"));
            }
        });

        progressBar = findViewById(R.id.progressBar);
        // Rotating by 180 degrees flips the bar, so as progress falls from 100 to 0 it drains from
        // the opposite end.
        progressBar.setRotation(180f);
        textView = findViewById(R.id.timer);

        // Listeners above cannot run until onCreate returns, so ttsManager is assigned before any
        // of them uses it.
        ttsManager = new TTSManager();
        ttsManager.init(this); 
        // 35 × 1000 = 35000 is computed as an int and then widened to long.
        long timeInMilliseconds = (duration) * 1000;
        // The first countdown starts as soon as the screen is created. Its body matches the timer
        // the continue button builds.
        countDownTimer = new CountDownTimer(timeInMilliseconds, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                if(isPaused||isCanceled){
                    cancel();
                } else {
                    textView.setText(String.valueOf(millisUntilFinished /1000));
                    int progress= (int) (millisUntilFinished/(duration*10));
                    progressBar.setProgress(progress);
                    MainActivity17.this.timeRemaining = millisUntilFinished;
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

        // Restarts the animation each time the screen becomes visible, regardless of isPaused,
        // because animation and countdown state are separate.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();

        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back shows the exit confirmation instead of leaving, and pauses the countdown.
        DialogCerrarRutina alerta = new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused= true;
    }

    private void onCountdownFinish() {
        // Forces the bar empty, since ticks stop updating it before the timer ends.
        progressBar.setProgress(0);
        if (sharedPref.getBoolean("pito",true)) {
            // The whistle plays when the "pito" preference is true or unset.
            SoundPool.playWhistle(getApplicationContext());
        }
        if (sharedPref.getBoolean("voz",true)) {
            String text= getResources().getString(R.string.pausa);
            String name=ejercicioNext;
            ttsManager.initQueue(text + name);
        }
        // Natural completion advances to the same rest screen as the right arrow, then closes this
        // screen.
        Intent intent = new Intent(MainActivity17.this, Pause_18.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        MainActivity17.this.finish();
    }

    /**
     * Exit confirmation dialog. Constructing it builds, wires and shows the dialog, so callers
     * only call new.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Back or an outside tap dismisses it like the close and continue buttons, leaving the
            // countdown paused.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            ImageView buttonCerrar = dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = dialog.findViewById(R.id.buttonContinuar);
            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Cancels the countdown and returns to the workout overview, closing this
                    // exercise screen.
                    isCanceled=true;
                    Intent intent = new Intent(getApplicationContext(), Clase12ActivityEntreno5.class);
                    MainActivity17.this.startActivity(intent);
                    dialog.dismiss();
                    finish();
                }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }



    private void setUpBottomBanner() {
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        mBottomBanner.loadAd(adRequest);
        // Both callbacks are empty, so loading and closing the ad do not affect the workout.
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
        // Forwards the lifecycle to the banner, with a guard in case the view was not found.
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
        // Releases the banner when the activity is destroyed.
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }
}
