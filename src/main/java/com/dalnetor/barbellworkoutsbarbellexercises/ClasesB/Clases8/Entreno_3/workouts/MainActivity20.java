/*
 * Runs one timed exercise screen in a workout sequence. It shows the exercise title, an animated
 * GIF read from assets and a 35-second countdown with a progress bar, then moves on to a pause
 * screen. Pausing is cooperative: buttons set isPaused or isCanceled, the next timer tick sees the
 * flag and cancels the timer, and timeRemaining keeps the last ticked value so the play button can
 * start a fresh timer from there. The end of the countdown or the right button leads to Pause_21,
 * the left button to Pause_20, and the close dialog to Clase8ActivityEntreno3; spoken prompts and
 * a whistle are gated by the "voz" and "pito" preferences, both on by default.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_3.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_3.Clase8ActivityEntreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_3.pause.Pause_20;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_3.pause.Pause_21;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity20 extends AppCompatActivity {

    /**
     * Set by the pause, info, share, close and back actions and before navigation; every tick
     * reads it and cancels the timer instead of updating the display.
     */
    private boolean isPaused = false;
    /**
     * Set when the screen is being left; like isPaused it stops the timer at its next tick, and
     * only the play button clears it again.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last tick that ran unpaused; the play button builds its new
     * timer from this value.
     */
    private long timeRemaining = 0;
    /**
     * Holds whichever timer is current; the play button cancels it before replacing it.
     */
    private CountDownTimer countDownTimer;
    private TTSManager ttsManager = null;
    /**
     * Exercise length in seconds; it sets the starting milliseconds and the divisor that turns
     * remaining time into a progress value.
     */
    private int duration;
    private ProgressBar progressBar;
    private TextView textView;
    private GifImageView gifImageView;
    private AdView mBottomBanner;
    private SharedPreferences sharedPref;

    // ID de dispositivo para los tests de AdMob
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";

    /**
     * Texts for the current exercise plus the name of the next one, used for the title, the detail
     * screen extras and spoken announcements.
     */
    String ejercicioName, ejercicioDesc, ejercicioGif, ejercicioVideo, ejercicioNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_giantset);

//NOMBRE DE EJERCICIOS*************************************************************************************************************************************************************************************

        // Asignamos el nombre del ejercicio
        ejercicioName = getResources().getString(R.string.barra_m3_21);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_21);
        // File name inside the app's assets folder, opened below through getAssets().
        ejercicioGif = "barra_m3_21.gif";
        ejercicioVideo = "c92QRrBHM30";
        // Only spoken, after the pause prefix, when moving forward to the next screen.
        ejercicioNext = getResources().getString(R.string.barra_m3_5);

//MOSTRAR NOMBRE DE CADA DIA********************************************************************************************************************************************************************************

        //BACKGROUND*********************************************
        ImageView bg = (ImageView) findViewById(R.id.image);
        bg.setImageResource(R.drawable.clases_b_08);

        // Check title of exercise******************************************
        TextView tituloEJ = (TextView) findViewById(R.id.titulo);
        tituloEJ.setText(ejercicioName);

        //GIF IMAGEVIEW*******************************************************************************************************************
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        // GifImageView takes the whole GIF as a byte array, so the asset stream is read fully
        // before the animation is started.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {

        }

        // MOSTRAR IMAGE DE CADA EJERCICIO

        String titulo = ejercicioName;
        // These locals are never reassigned, so the anonymous click listener below can capture
        // them.
        String desc = ejercicioDesc;
        String gif = ejercicioGif;
        String video = ejercicioVideo;

        ImageView image = (ImageView) findViewById(R.id.ejer20);
        image.setImageResource(R.drawable.ic_tool_8);

        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        // Opening the detail screen stops the GIF and sets isPaused, so the timer cancels itself
        // at its next tick; the exercise only continues when the play button is pressed.
        info.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                Intent intent = new Intent(MainActivity20.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });

        // Shared preferences and exercise duration in seconds
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Parsed to 35 seconds, which becomes 35000 ms for the first timer further down.
        final String value = "35";
        duration = Integer.parseInt(value);

//INFO GIANTSET****************************************************************************************************************************
        ImageView buttonInfo = (ImageView) findViewById(R.id.buttonInfoClases);
        // Showing the giant-set info pauses the exercise the same way the detail screen does.
        buttonInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoGiantSet(MainActivity20.this);
            }
        });


//MOSTRAR BANNER**************************************************************************************************************************
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        this.setUpBottomBanner();

//BOTON DE CONTINUAR (PLAY)**************************************************************************************
        ImageView buttonPlay = (ImageView) findViewById(R.id.continuar);
        // Resumes after a pause: the flags are cleared and a new timer starts from timeRemaining,
        // since a cancelled timer is not restarted.
        buttonPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.startAnimation();
                // Reset values
                isPaused = false;
                isCanceled = false;

                // Start countdown timer
                long milliseconds = timeRemaining;
                // Cancelling the previous timer keeps two timers from ticking at once, which could
                // otherwise both reach onCountdownFinish and open the next screen twice.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(milliseconds, 100) {
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Remaining time as a share of the full duration: with duration 35 the
                            // divisor is 350, so 35000 ms gives 100, 17500 ms gives 50 and 349 ms
                            // gives 0.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            // Saved only while running, so after a pause it keeps the value of the
                            // last tick that was shown.
                            timeRemaining = millisUntilFinished;
                        } else {
                            // A paused or cancelled tick ends this timer; a later play builds a
                            // new one instead of reusing it.
                            cancel();
                        }
                    }

                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();

                //SI LA VOZ ESTA ACTIVADA .......................................

                if (sharedPref.getBoolean("voz", true)) {
                    String sn = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(sn);
                }
            }
        });

//BOTON DE PAUSA (STOP)***************************************************************************************
        ImageView buttonStop = (ImageView) findViewById(R.id.pausa);
        // Pause only stops the GIF, speaks a prompt and raises isPaused; the timer itself stops at
        // its next tick.
        buttonStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();

                if (sharedPref.getBoolean("voz", true)) {
                    String sn = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(sn);
                }
                isPaused = true;
            }
        });

        //left button (go to previous pause) **********************************************************************************************************************************

        ImageView buttonLeft = (ImageView) findViewById(R.id.left);
        // Both flags are set before leaving so the running timer cancels itself and cannot fire
        // onCountdownFinish after this screen is gone.
        buttonLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String pausa = getResources().getString(R.string.pausa);
                    String train = ejercicioName;
                    String sn = pausa + train;
                    // Announces the pause prefix followed by the current exercise name, because
                    // the previous pause screen comes before this exercise.
                    ttsManager.initQueue(sn);
                }

                Intent mainIntent = new Intent(MainActivity20.this, Pause_20.class);
                MainActivity20.this.startActivity(mainIntent);
                // Turns off the transition animation; finish removes this screen so back
                // navigation does not return to a stopped timer.
                overridePendingTransition(0, 0);
                MainActivity20.this.finish();
            }
        });

        //right button (go to next ex) *****************************************************************************************************

        ImageView buttonRight = (ImageView) findViewById(R.id.right);
        // Skips ahead to the same pause screen that the end of the countdown opens, announcing the
        // next exercise's name.
        buttonRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String pausa = getResources().getString(R.string.pausa);
                    String train = ejercicioNext;
                    String sn = pausa + train;
                    ttsManager.initQueue(sn);
                }

                Intent mainIntent = new Intent(MainActivity20.this, Pause_21.class);
                MainActivity20.this.startActivity(mainIntent);
                overridePendingTransition(0, 0);
                MainActivity20.this.finish();
            }
        });

//BOTON DE CERRAR*************************************************************************************************
        ImageView closeButton = (ImageView) findViewById(R.id.buttonClose);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog builds and shows itself in its constructor, so no reference is kept;
                // the exercise stays paused whichever button the user picks.
                new MainActivity20.DialogCerrarRutina(MainActivity20.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

//BOTON DE COMPARTIR EL EJERCICIO***************************************************************************
        ImageView shareButton = (ImageView) findViewById(R.id.buttonShare);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;

                // Plain-text share of the store page, sent through the system chooser.
                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(shareIntent, "Share with"));
            }
        });

//BARRA DE PROGRESO***********************************************************************************************
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating by 180 degrees flips the bar, so it drains from the other side as the progress
        // value falls.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);
        // The click listeners above use ttsManager, progressBar and textView, but they only run on
        // clicks after onCreate returns, by which point these are assigned.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // First run of the countdown: 35 s × 1000 = 35000 ms, with the same tick and finish logic
        // as the play button's timer.
        long milliseconds = duration * 1000;
        countDownTimer = new CountDownTimer(milliseconds, 100) {
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                } else {
                    cancel();
                }
            }

            public void onFinish() {
                onCountdownFinish();
            }
        }.start();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the GIF whenever the screen becomes visible again, whatever the timer's paused
        // state.
        gifImageView.startAnimation();
    }
    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }


    // Back button dialog ******************************************************************************************************************************************
    @Override
    public void onBackPressed() {
        // Back asks for confirmation instead of leaving, and pauses the exercise while the dialog
        // is open.
        new MainActivity20.DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Confirmation dialog for quitting the routine; it runs entirely in its constructor and uses
     * the outer activity's flags and navigation.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Dismissing by touching outside or pressing back only closes the dialog, like the
            // close and continue buttons, and leaves the exercise paused.
            dialog.setCancelable(true);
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
                    // The cancel flag is set here, which stops the timer on its next tick.
                    isCanceled = true;
                    // Leaving goes back to the Clase8ActivityEntreno3 screen, and finish removes
                    // this exercise from the back stack.
                    startActivity(new Intent(getApplicationContext(), Clase8ActivityEntreno3.class));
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
     * Called from either timer's onFinish; it ends this exercise with an optional whistle and
     * voice prompt, then replaces this screen with the following pause.
     */
    private void onCountdownFinish() {
        // The last tick can leave the bar slightly above zero, since ticks are spaced, so it is
        // cleared explicitly.
        progressBar.setProgress(0);
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }

        // Same announcement as the right button: the pause prefix followed by the next exercise's
        // name.
        if (sharedPref.getBoolean("voz", true)) {
            String pausa = getResources().getString(R.string.pausa);
            String train = ejercicioNext;
            String sn = pausa + train;
            ttsManager.initQueue(sn);
        }

        // Same target as the right button, so finishing normally and skipping lead to the same
        // pause screen.
        Intent mainIntent = new Intent(MainActivity20.this, Pause_21.class);
        MainActivity20.this.startActivity(mainIntent);
        overridePendingTransition(0, 0);
        MainActivity20.this.finish();

    }

    /**
     * Loads a bottom banner ad with a test device registered on the request; both listener
     * callbacks take no action.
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
        // Resume adView
        if (mBottomBanner != null) {
            // Forwards the activity's resume, pause and destroy to the banner; the null checks
            // cover these callbacks running without a banner reference.
            mBottomBanner.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pause adView
        if (mBottomBanner != null) {
            // Pausing the banner while the activity is in the background stops its work until
            // onResume resumes it.
            mBottomBanner.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroy adView
        if (mBottomBanner != null) {
            // Releases the banner when the activity is destroyed, including after the finish calls
            // used for navigation.
            mBottomBanner.destroy();
        }
    }


}
