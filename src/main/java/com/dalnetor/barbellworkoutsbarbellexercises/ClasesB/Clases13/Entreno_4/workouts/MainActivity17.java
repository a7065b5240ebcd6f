/*
 * Runs one timed exercise screen: it shows the exercise title, a looping GIF read from assets and
 * a 35-second countdown drawn both as a number and as a progress bar. Pause, info, share, close
 * and back all set the shared isPaused flag. The running timer reads that flag on each tick and
 * cancels itself, and Continue starts a fresh timer from the saved timeRemaining. When the
 * countdown ends, or the left or right arrow is pressed, the activity can play a whistle, speak a
 * cue through TTSManager, open Pause_17 or Pause_18 and finish itself. The settings "voz" and
 * "pito" are read from default SharedPreferences each time they matter, so a change takes effect
 * at the next cue.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_4.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_4.Clase13ActivityEntreno4;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_4.DialogInfoClase13Entreno4;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_4.pause.Pause_17;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_4.pause.Pause_18;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity17 extends AppCompatActivity {
    /**
     * Passed to the banner's AdRequest builder as a test device.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    private SharedPreferences sharedPref;
    private GifImageView gifImageView;
    private AdView mBottomBanner;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;
    private int duration;
    private TextView textView;
    private ProgressBar progressBar;
    private TTSManager ttsManager = null;
    /**
     * Read by every timer tick; true makes the current timer cancel itself, and only the Continue
     * button sets it back to false.
     */
    private boolean isPaused = false;
    /**
     * Set when the user leaves this screen, so a timer still running stops on its next tick.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last tick taken while not paused; Continue restarts the
     * countdown from this value.
     */
    private long timeRemaining = 0;
    /**
     * Holds the one live timer, so Continue can cancel it before starting the next.
     */
    private CountDownTimer countDownTimer;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

// Ejercicio = recurso, gif, video, texto next
        ejercicioName = getResources().getString(R.string.barra_m6_7);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m6_7);
        ejercicioGif = "barra_m6_7.gif";
        ejercicioVideo = "6ziWZDfg4no";
        // The spoken cue for the next step is built from this string, and onCountdownFinish and
        // the right arrow both use it.
        ejercicioNext = getResources().getString(R.string.barra_m6_7);


        ImageView myImage = (ImageView) findViewById(R.id.image);
        myImage.setImageResource(R.drawable.clases_b_13);

        TextView WorkoutName = (TextView) findViewById(R.id.titulo);
        WorkoutName.setText(ejercicioName);



        // INSERTAR GIF
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // The whole asset is read into memory because GifImageView takes its frames as a byte
        // array; an IOException leaves the view empty and the timer still starts.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        // Final local copies let the anonymous click listener below capture the exercise data for
        // the detail screen.
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gifName = ejercicioGif;
        final String videoId = ejercicioVideo;

        // Imagen Ejercicio

        ((ImageView)findViewById(R.id.ejer17)).setImageResource(R.drawable.ic_tool_8);

        // Botón Info
        LinearLayout myButton13 = (LinearLayout) findViewById(R.id.info);
        myButton13.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                // Only the flag is set, so the countdown stops on its next tick and stays stopped
                // after the user returns, until Continue is pressed.
                isPaused = true;
                Intent intent = new Intent(MainActivity17.this,DetailActivityClases.class);
                intent.putExtra("titulo", titulo);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gifName);
                intent.putExtra("video", videoId);
                startActivity(intent);
            }
        });

        // Assigned here, and every listener that reads it runs only after onCreate has returned.
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Duración
        duration = Integer.parseInt("35");


        // INFO
        ImageView infoButton = (ImageView) findViewById(R.id.buttonInfoClases);
        infoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoClase13Entreno4(MainActivity17.this);
            }
        });

        // BANNER
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        // CONTINUAR
        ImageView continueButton = (ImageView) findViewById(R.id.continuar);
        // Resumes from timeRemaining; if no tick was ever recorded it is still 0 and the new timer
        // has no time to run.
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both flags are cleared before the new timer starts, because its first tick
                // checks them and would otherwise cancel it at once.
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;


                // Zeit des Timers = a TimeRemaining

                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(timeRemaining, 100) {
                    @Override
                    public void onTick(long l) {
                        // Pausing never stops the timer from outside. Each tick checks the flags
                        // and cancels itself, so a pause takes hold on the next tick, within about
                        // 100 ms.
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText(String.valueOf(l / 1000));
                            // Gives progress in hundredths of the total time; with duration 35 the
                            // divisor is 350, so l = 35000 gives 100 and l = 17500 gives 50.
                            final int progress = (int) (l / (duration * 10));
                            progressBar.setProgress(progress);
                            // Updated only on ticks that are not paused, so a resume starts from
                            // the last value shown to the user.
                            timeRemaining = l;
                        }
                    }
                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();


                // The setting defaults to true, so cues are spoken until the user turns them off.
                if (sharedPref.getBoolean("voz",true))
                {
                    // VOZ Continuar

                    String space = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(space);
                }
            }
        });
        // PAUSE
        ImageView buttonPause = (ImageView) findViewById(R.id.pausa);
        buttonPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike Continue, the timer is not cancelled here; the flag below makes it cancel
                // itself on its next tick.
                gifImageView.stopAnimation();

                if (sharedPref.getBoolean("voz",true))
                {
                    // VOZ Pausa

                    String space = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(space);
                }
                isPaused = true;
            }

        });

        // Pause-Left
        ImageView buttonBack17 = (ImageView) findViewById(R.id.left);
        buttonBack17.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Both flags are set so the running timer stops on its next tick and does not keep
                // updating views after finish().
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz",true))
                {
                    // VOZ Pausa + Left

                    String space = getResources().getString(R.string.pausa) + ejercicioName;
                    ttsManager.initQueue(space);
                }

                Intent intent = new Intent(MainActivity17.this, Pause_17.class);
                startActivity(intent);
                // Passing 0 for both animations swaps to the pause screen with no transition.
                overridePendingTransition(0, 0);
                finish();

            }
        });

        // Pause-Right
        ImageView button18 = (ImageView) findViewById(R.id.right);
        button18.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view) {

                // Same steps as the left arrow, but the cue names ejercicioNext and the next
                // screen is Pause_18, the same target the countdown reaches when it ends.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz",true))
                {
                    // VOZ Pausa + Right

                    String space = getResources().getString(R.string.pausa) + ejercicioNext;
                    ttsManager.initQueue(space);
                }

                Intent intent = new Intent(MainActivity17.this, Pause_18.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();

            }
        });

        // CLOSE
        ImageView closeButton = (ImageView) findViewById(R.id.buttonClose);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog shows from its own constructor, so no reference to it is kept;
                // pausing here keeps the countdown still while the dialog is open.
                new DialogCerrarRutina(MainActivity17.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });
        // SHARE
        ImageView shareButton = (ImageView) findViewById(R.id.buttonShare);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                // Pausing before the share chooser opens keeps the countdown from running while
                // the user is in another app.
                isPaused = true;

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });
        //RUN COUNT
        progressBar = (ProgressBar)findViewById(R.id.progressBar);
        // Rotated 180 degrees so the bar drains in the mirrored direction as progress falls toward
        // 0.
        progressBar.setRotation(180);
        textView = (TextView)findViewById(R.id.timer);

        // Created after the listeners are registered but before any of them can run, since clicks
        // are only handled after onCreate returns.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // With duration 35 this is 35000 ms, ticking every 100 ms, so the first tick shows about
        // 35 and progress about 100.
        final int totalProgressTime = duration*1000;
            // The text view and progress bar are assigned above, before this first timer starts,
            // because every tick writes to them.
            countDownTimer = new CountDownTimer(totalProgressTime, 100) {
                @Override
                public void onTick(long l) {
                    if (isPaused || isCanceled) {
                        cancel();
                    } else {
                        textView.setText(String.valueOf(l / 1000));
                        final int progress = (int) (l / (duration * 10));
                        progressBar.setProgress(progress);
                        timeRemaining = l;
                    }
                }
                @Override
                public void onFinish() {
                    onCountdownFinish();
                }
            }.start();
        }


    //GIF
    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the GIF whenever the screen becomes visible again, even if the countdown is
        // still paused.
        gifImageView.startAnimation();

    }
    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }
    @Override
    public void onBackPressed() {
        // Back is replaced by the close-routine dialog, so the activity is not finished directly
        // and the countdown is paused instead.
        new DialogCerrarRutina(MainActivity17.this);
        gifImageView.stopAnimation();
        isPaused = true;

    }

    /**
     * Called from the timer's onFinish; it clears the bar, plays the whistle if "pito" is on,
     * speaks the pause cue if "voz" is on, then moves to Pause_18 and finishes.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);

// PITO
        if (sharedPref.getBoolean("pito",true))
        {
        SoundPool.playWhistle(getApplicationContext());
        }
// VOZ
        if (sharedPref.getBoolean("voz",true))
        {
        String space = getResources().getString(R.string.pausa) + ejercicioNext;
        ttsManager.initQueue(space);
        }
        startActivity(new Intent(MainActivity17.this,Pause_18.class));
        overridePendingTransition(0, 0);
        finish();
    }

    private class DialogCerrarRutina {
        /**
         * Builds and shows a borderless dialog with a transparent background; its close icon and
         * continue button only dismiss it, so the countdown stays paused until the main Continue
         * button is pressed.
         */
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView close = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button cerrarEntreno = (Button) dialog.findViewById(R.id.buttonSalir);
            Button continuarEntreno = (Button) dialog.findViewById(R.id.buttonContinuar);

            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            cerrarEntreno.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The flag is set and the routine screen opened, then the dialog is dismissed
                    // and this activity finished.
                    isCanceled = true;
                    // Returns to Clase13ActivityEntreno4 with a fresh intent from the application
                    // context.
                    startActivity(new Intent(getApplicationContext(),Clase13ActivityEntreno4.class));
                    dialog.dismiss();
                    finish();
                }
            });
            continuarEntreno.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    //BANNER
    private void setUpBottomBanner() {
        // A new request is built and loaded once per onCreate; the listener callbacks do nothing.
        AdRequest request = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        mBottomBanner.loadAd(request);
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
        // The banner is resumed, paused and destroyed in step with the activity's own lifecycle,
        // and each call is skipped while the field is still null.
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
