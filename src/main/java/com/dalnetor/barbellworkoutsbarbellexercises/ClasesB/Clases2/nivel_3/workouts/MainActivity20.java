/*
 * Runs one timed exercise screen of a workout. It shows the exercise's title and an animated GIF
 * read from assets, then counts down 35 seconds with a seconds readout and a progress bar. When
 * the countdown ends it whistles, speaks a prompt and opens Pause_21. Pause, continue, info, share
 * and close all coordinate through the fields isPaused, isCanceled and timeRemaining, which the
 * running timer checks on every tick. Spoken prompts and the whistle play only when the shared
 * preferences "voz" and "pito" are true, and both default to true when unset.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_3.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_3.Clase2ActivityNivel_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_3.pause.Pause_20;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_3.pause.Pause_21;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity20 extends AppCompatActivity {


    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";
    /**
     * Texts for the current exercise, set once in onCreate and later read by the listeners and by
     * onCountdownFinish.
     */
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;

    private ProgressBar progressBar;
    /**
     * Exercise length in whole seconds, used both to build the first timer and to scale progress.
     */
    private int duration;
    private TextView textView;
    private GifImageView gifImageView;

    private AdView mBottomBanner;

    private TTSManager ttsManager = null;
    private SharedPreferences sharedPref;

    /**
     * The pause flag stops the running timer on its next tick but keeps timeRemaining for a later
     * resume.
     */
    private boolean isPaused = false;
    /**
     * The cancel flag is set when leaving the exercise, and continuar clears it again.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds still left, as recorded by the last tick that ran while neither flag was set.
     */
    private long timeRemaining = 0;
    /**
     * Holds whichever timer is current, so that continuar can cancel it before creating a fresh
     * one.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_giantset);

        ejercicioName = this.getResources().getString(R.string.barra_m2_8);
        ejercicioDesc = this.getResources().getString(R.string.Desc_barra_m2_8);
        // This is an asset file name, opened through getAssets() further down.
        ejercicioGif = "barra_m2_8.gif";
        // The value is passed unchanged to DetailActivityClases under the "video" extra.
        ejercicioVideo = "4O2HCJJOR-8";
        ejercicioNext = this.getResources().getString(R.string.barra_m2_8);




        ((ImageView)findViewById(R.id.image)).setImageResource(R.drawable.clases_b_02);
        ((TextView)findViewById(R.id.titulo)).setText(ejercicioName);


        gifImageView = (GifImageView)findViewById(R.id.gifImageView);

        // Reads the whole GIF asset into memory, because GifImageView takes its data as a byte
        // array. If opening or reading fails, the catch block does nothing, so the screen carries
        // on without a running animation.
        InputStream inputStream = null;
        try {
            inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }


        // Final local copies that the info listener below captures and sends as intent extras.
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String g = ejercicioGif;
        final String v = ejercicioVideo;


        ((ImageView)findViewById(R.id.ejer20)).setImageResource(R.drawable.ic_tool_8);



        LinearLayout layout = ((LinearLayout)findViewById(R.id.info));
        // Opening the detail screen pauses the countdown. Coming back does not resume it: onStart
        // restarts only the GIF, so the user has to tap continuar.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(MainActivity20.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu);
                intent.putExtra("desc", des);
                intent.putExtra("gif", g);
                intent.putExtra("video", v);
                startActivity(intent);
            }
        });


        //todo Sonido
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);


        //----------- todo duration time
        String myString = "35";
        // A duration of 35 seconds becomes 35000 ms on the timer below and gives a progress
        // divisor of 350.
        duration = Integer.parseInt(myString);

        //----------- todo click info
        ((ImageView)findViewById(R.id.buttonInfoClases)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Pauses the countdown and the animation before the giant-set info dialog is
                // created.
                new DialogInfoGiantSet(MainActivity20.this);
            }
        });

        //----------- todo ADS
        mBottomBanner = (AdView)findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();



        //----------- todo click continuar
        final ImageView btnContinuar = (ImageView) findViewById(R.id.continuar);
        // Resumes from timeRemaining rather than from the full duration. Any existing timer is
        // cancelled first, so that two timers can never update the same views.
        btnContinuar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // This timer ticks every 100 ms and repeats the tick logic of the first timer
                // exactly, so both must be kept in step when that logic changes.
                countDownTimer = new CountDownTimer(timeRemaining, 100) {
                    public void onTick(long millisUntilFinished) {
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Maps the remaining time to a 0–100 scale. For example, with duration
                            // 35, 17500 ms / 350 = 50, and 35000 ms / 350 = 100.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        }
                    }
                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();
                // ttsManager is assigned near the end of onCreate. Clicks can only arrive after
                // onCreate returns, so it is already set by the time this runs.
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text);
                }
            }
        });



        //----------- todo click pause
        ((ImageView)findViewById(R.id.pausa)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    String text =  getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }
                // Only sets the flag. The timer notices it on its next tick, within about 100 ms,
                // and then cancels itself, leaving timeRemaining at the last recorded value.
                isPaused = true;
            }
        });




        //----------- todo click atras
        ((ImageView)findViewById(R.id.left)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets both flags so the running timer stops instead of reaching
                // onCountdownFinish, which would open Pause_21.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.pausa);
                    String texto =  ejercicioName;
                    ttsManager.initQueue(text + texto);
                }
                Intent intent = new Intent(MainActivity20.this, Pause_20.class);
                startActivity(intent);
                // Passing zeros to overridePendingTransition turns off the enter and exit
                // animations for this switch of screens.
                overridePendingTransition(0,0);
                finish();
            }
        });


        //----------- todo click next
        ((ImageView)findViewById(R.id.right)).setOnClickListener(new View.OnClickListener() {
            // Skips ahead to the same Pause_21 screen that the countdown reaches, but without
            // playing the whistle.
            @Override
            public void onClick(View v) {

                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.pausa);
                    String texto =  ejercicioNext;
                    ttsManager.initQueue(text + texto);
                }

                Intent intent = new Intent(MainActivity20.this, Pause_21.class);
                startActivity(intent);
                overridePendingTransition(0,0);
                finish();
            }
        });


        //----------- todo dialogo close rutina
        ((ImageView)findViewById(R.id.buttonClose)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pauses only, so the countdown stays stopped whether the dialog leads out of the
                // workout or is simply dismissed.
                new DialogCerrarRutina(MainActivity20.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });


        //----------- todo share
        ((ImageView)findViewById(R.id.buttonShare)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                // Builds a plain-text ACTION_SEND intent carrying the store link and shows the
                // system chooser. Like the other overlays, this leaves the timer paused.
                Intent sendIntent = new Intent();

                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });


        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating the bar by 180 degrees makes it drain from the opposite end as the progress
        // value falls.
        progressBar.setRotation(180);
        
        textView = (TextView) findViewById(R.id.timer);

        ttsManager = new TTSManager();
        ttsManager.init(this);
        // The multiplication is done in int and then widened to long. With duration at 35 this
        // gives 35000.
        long milliSeconds = duration * 1000;

        // Starts counting as soon as the screen is created. The seconds label uses integer
        // division, so 34999 ms is shown as 34.
        countDownTimer = new CountDownTimer(milliSeconds, 100) {
            public void onTick(long millisUntilFinished) {
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                }
            }
            public void onFinish() {
                onCountdownFinish();
            }
        }.start();
    }


    @Override
    protected void onStart() { super.onStart();
        // Restarts only the GIF each time the activity becomes visible. The countdown keeps
        // whatever pause state it had.
        gifImageView.startAnimation(); }
    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back does not leave the screen directly. It pauses the countdown and asks for
        // confirmation through the same dialog as the close button.
        new DialogCerrarRutina(MainActivity20.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }


    //----------- todo timer on finished
    private void onCountdownFinish() {
        // Runs when a timer finishes its full span uncancelled. It clears the bar, optionally
        // whistles and speaks, then swaps this screen for Pause_21 without a transition animation.
        progressBar.setProgress(0);

        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }

        if (sharedPref.getBoolean("voz", true)) {
            String text = getResources().getString(R.string.pausa);
            String texto =  ejercicioNext;
            ttsManager.initQueue(text + texto);
        }


        Intent intent = new Intent(MainActivity20.this, Pause_21.class);
        startActivity(intent);
        overridePendingTransition(0,0);
        finish();
    }






    //----------- todo ADS
    private void setUpBottomBanner() {
        // Builds a request that registers DEVICE_ID as a test device and loads it into the bottom
        // banner. The listener's callbacks are left empty.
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
        // The banner is looked up in onCreate, so these lifecycle hooks check for null before
        // forwarding resume, pause and destroy to it.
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




    //----------- todo dialog rutina
    private class DialogCerrarRutina {
        /**
         * Builds a transparent, untitled, cancelable confirmation dialog. The close icon and the
         * continue button only dismiss it; neither restarts the countdown, which stays paused
         * until continuar on the main screen is tapped.
         */
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttoncontinuar = (Button) dialog.findViewById(R.id.buttonContinuar);


            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Stops any running countdown before opening the level screen, so
                    // onCountdownFinish cannot also open Pause_21.
                    isCanceled = true;

                    // Opens the level screen through the application context, then dismisses the
                    // dialog and finishes this activity, ending the exercise.
                    startActivity(new Intent(getApplicationContext(), Clase2ActivityNivel_3.class));
                    dialog.dismiss();
                    finish();

                }
            });

            buttoncontinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }



}
