/*
 * Runs one timed exercise screen in a workout sequence. It shows the exercise name and an animated
 * GIF, then counts down 35 seconds on a text label and a progress bar. A single shared timer reads
 * the isPaused and isCanceled flags on every tick. It stores the time left so the continue button
 * can restart it from that point. When the countdown ends, or the user skips either way, the
 * screen may speak a cue, opens a Pause_17 or Pause_18 screen and finishes itself. A bottom AdMob
 * banner follows the activity's resume, pause and destroy callbacks.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_5.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_5.Clase11ActivityEntreno5;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_5.DialogInfoClase11Entreno5;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_5.pause.Pause_17;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_5.pause.Pause_18;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity17 extends AppCompatActivity {

    private AdView mBottomBanner;
    /**
     * Exercise data is set once in onCreate. The name, description, GIF and video go to
     * DetailActivityClases, and ejercicioNext is spoken when moving forward.
     */
    String ejercicioName; String ejercicioDesc; String ejercicioGif; String ejercicioVideo; String ejercicioNext;
    private TextView textView;
    private ProgressBar progressBar;

    private GifImageView gifImageView;

    /**
     * Length of the exercise in seconds. It sets the timer's start value and also scales the
     * progress bar in onTick.
     */
    private int duration;
    private TTSManager ttsManager = null;
    private SharedPreferences sharedPref;

    /**
     * Flags shared by every listener and the countdown's onTick. Setting either one makes the
     * running timer cancel itself on its next tick, not at once.
     */
    private boolean isPaused=false;
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last tick that was not paused. The continue button starts its new
     * timer from this value.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Portrait is fixed, so a rotation never recreates the activity and restarts the
        // countdown.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName=getResources().getString(R.string.barra_m6_7);
        ejercicioDesc=getResources().getString(R.string.Desc_barra_m6_7);
        ejercicioGif="barra_m6_7.gif";
        ejercicioVideo= "6ziWZDfg4no";
        ejercicioNext=getResources().getString(R.string.barra_m6_7);

        ImageView image = (ImageView)findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_11);

        TextView nombreEjer = (TextView)findViewById(R.id.titulo);
        nombreEjer.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // Reads the whole asset into memory because GifImageView takes a byte array. If the asset
        // cannot be opened, the exception is swallowed and the view stays empty.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();

        } catch (IOException ex) {
        }

        // Final copies so the anonymous click listener below can capture them.
        final String titu= ejercicioName; final String des= ejercicioDesc; final String gif= ejercicioGif; final String video= ejercicioVideo;

        ImageView ejer17 = (ImageView) findViewById(R.id.ejer17);
        ejer17.setImageResource(R.drawable.ic_tool_8);

        LinearLayout infoview = (LinearLayout)findViewById(R.id.info);
        infoview.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Pausing before leaving for the detail screen means the countdown stops on its
                // next tick. On return it stays stopped until the continue button is pressed, even
                // though onStart restarts the GIF.
                isPaused = true;

                Intent intent = new Intent(MainActivity17.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu);
                intent.putExtra("desc", des );
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);


        //Tiempo Ejercicio
        String tiempo = "35";
        // 35 seconds; the timer is started with 35 * 1000 = 35000 ms at the end of onCreate.
        duration = Integer.parseInt(tiempo);

                //Cuadro de dialogo sobre el ejercicio
                ImageView dialogo = (ImageView)findViewById(R.id.buttonInfoClases);
                dialogo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        gifImageView.stopAnimation();
                        isPaused = true;
                        new DialogInfoClase11Entreno5(MainActivity17.this);
                    }
                });

                mBottomBanner = (AdView)findViewById(R.id.av_bottom_banner);
                // Must run after mBottomBanner is found, since setUpBottomBanner uses it directly.
                setUpBottomBanner();

                ImageView continuar = (ImageView)findViewById(R.id.continuar);
                continuar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Resumes by building a new timer from timeRemaining, because a timer
                        // cancelled in onTick cannot be restarted.
                        gifImageView.startAnimation();
                        isPaused = false;
                        isCanceled = false;
                        long remaining = timeRemaining;

                        // Cancels any earlier timer first so two timers never tick against the
                        // same views.
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                        }
                        countDownTimer = new CountDownTimer(remaining, 100) {

                            @Override
                            public void onTick(long millisUntilFinished) {
                                // This is where a pause or skip actually takes effect: the first
                                // tick after a flag is set cancels the timer and leaves
                                // timeRemaining at its last value.
                                if (isPaused || isCanceled) {
                                    cancel();
                                } else {
                                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                                    // Progress equals ms left / (duration * 10). With duration 35,
                                    // 35000 ms gives 100, 17500 gives 50 and 0 gives 0, so the bar
                                    // runs from 100 down to 0.
                                    progressBar.setProgress((int) (millisUntilFinished / (duration*10)));
                                    timeRemaining = millisUntilFinished;
                                }
                            }

                            @Override
                            public void onFinish() {
                                onCountdownFinish();
                            }
                        }.start();
                        // Spoken cues are on unless the "voz" preference has been set to false.
                        if (sharedPref.getBoolean("voz", true)) {
                            String sound_weiter = getResources().getString(R.string.sn_weiter);
                            ttsManager.initQueue(sound_weiter);
                        }
                    }
                });

                ImageView pausa = (ImageView)findViewById(R.id.pausa);
                pausa.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        gifImageView.stopAnimation();
                        if (sharedPref.getBoolean("voz", true)) {
                            String sound_pause = getResources().getString(R.string.sn_pause);
                            ttsManager.initQueue(sound_pause);
                        }
                        // Only sets the flag; the running timer stops on its next tick, within
                        // about 100 ms.
                        isPaused = true;
                        }
                });

                ImageView previous = (ImageView)findViewById(R.id.left);
                previous.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Sets both flags so the running timer cancels on its next tick. The old
                        // timer then cannot overwrite the views or call onCountdownFinish.
                        isPaused = true;
                        isCanceled = true;
                        if (sharedPref.getBoolean("voz", true)) {
                            String pausa = getResources().getString(R.string.pausa);
                            String proximo = ejercicioName;
                            ttsManager.initQueue(pausa + proximo);
                        }
                        Intent intent = new Intent(MainActivity17.this, Pause_17.class);
                        startActivity(intent);
                        // Passing (0,0) turns off the transition animation. finish() drops this
                        // screen so Back does not return to a stopped countdown.
                        overridePendingTransition(0,0);
                        finish();
                    }
                });

                ImageView next = (ImageView)findViewById(R.id.right);
                next.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        isPaused = true;
                        isCanceled = true;
                        if (sharedPref.getBoolean("voz", true)) {
                            String pausa = getResources().getString(R.string.pausa);
                            String proximo = ejercicioNext;
                            ttsManager.initQueue(pausa + proximo);
                        }
                        // Skipping forward goes to the same screen that a finished countdown
                        // opens.
                        Intent intent = new Intent(MainActivity17.this, Pause_18.class);
                        startActivity(intent);
                        overridePendingTransition(0,0);
                        finish();
                    }
                });

                ImageView salir = (ImageView)findViewById(R.id.buttonClose);
                salir.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The constructor builds and shows the dialog itself, so the reference is
                        // never used again.
                        DialogCerrarRutina dialogcerrarrutina = new DialogCerrarRutina(MainActivity17.this);
                        gifImageView.stopAnimation();
                        isPaused = true;
                    }
                });

                ImageView share = (ImageView)findViewById(R.id.buttonShare);
                share.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        gifImageView.stopAnimation();
                        isPaused = true;
                        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                        sharingIntent.setType("text/plain");
                        String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                        startActivity(Intent.createChooser(sharingIntent, "Share with"));
                    }
                });

                progressBar = (ProgressBar) findViewById(R.id.progressBar);
                // Turning the bar by 180 degrees makes it drain from the other side as progress
                // falls.
                progressBar.setRotation(180);
                textView = (TextView) findViewById(R.id.timer);

                // The TTS manager is created before the first countdown starts and before any
                // button can be pressed that speaks through it.
                ttsManager = new TTSManager();
                ttsManager.init(this);
                // Calls the private CountDownTimer(long) method below, not the helper class. It
                // starts a 35000 ms countdown.
                CountDownTimer(duration * 1000);
    }

    @Override
    protected void onStart(){
        super.onStart();
        // Restarts only the GIF. The countdown is not touched here.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop(){
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back does not leave the screen. It opens the exit dialog and pauses the countdown.
        DialogCerrarRutina dialogcerrarrutina = new DialogCerrarRutina(MainActivity17.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Everything happens in the constructor. It builds a dialog with no title and a clear
     * background, wires three buttons and shows it.
     */
    private class DialogCerrarRutina{
        private DialogCerrarRutina(final Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView cerrar = (ImageView)dialog.findViewById(R.id.buttonCerrar);
            Button salir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button continuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            cerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The close icon and the continue button only dismiss the dialog. isPaused
                    // stays true, so the countdown waits for the screen's continue button.
                    dialog.dismiss();
                }
            });

            salir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stops the countdown for good before leaving for Clase11ActivityEntreno5.
                    isCanceled = true;

                    Intent intent = new Intent(getApplicationContext(), Clase11ActivityEntreno5.class);
                    startActivity(intent);
                    dialog.dismiss();
                    finish();
                }
            });

            continuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }


    // Starts the exercise countdown; millis is the total time in milliseconds
    private void CountDownTimer(long millis) {
        // Replaces any timer already running, so one countdown drives the views at a time.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Ticks every 100 ms. Each tick either cancels on a set flag or updates the label, the bar
        // and timeRemaining.
        countDownTimer = new CountDownTimer(millis, 100) {

            @Override
            public void onTick(long millisUntilFinished) {
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    // Integer division rounds down, so 34999 ms shows "34".
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    progressBar.setProgress((int) (millisUntilFinished / (duration*10)));
                    timeRemaining = millisUntilFinished;
                }
            }

            @Override
            public void onFinish() {
                onCountdownFinish();
            }
        }.start();
    }


    /**
     * Runs once when a countdown reaches zero without being cancelled. It clears the bar, whistles
     * if "pito" is not false, speaks the next cue if "voz" is not false, then moves to Pause_18
     * with no animation and finishes.
     */
    private void onCountdownFinish() {

        progressBar.setProgress(0);
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }
        if (sharedPref.getBoolean("voz", true)) {
            String pausa = getResources().getString(R.string.pausa);
            String siguiente = ejercicioNext;
            ttsManager.initQueue(pausa + siguiente);
        }

        Intent intent = new Intent(MainActivity17.this, Pause_18.class);
        startActivity(intent);
        overridePendingTransition(0,0);
        finish();

    }



    /**
     * Configures and loads the bottom {@link AdView}.
     */


    private void setUpBottomBanner() {
        // Builds a request that names DEVICE_ID as a test device, then loads it into the banner.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(adRequest); // Load an ad into the AdMob banner view.
        // Both callbacks are empty, so loading or closing an ad does not affect the workout.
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
        // The null checks keep these lifecycle calls from failing if the banner was never
        // assigned.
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
     * Test device id given to AdRequest.Builder.addTestDevice in setUpBottomBanner.
     */
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";
}
