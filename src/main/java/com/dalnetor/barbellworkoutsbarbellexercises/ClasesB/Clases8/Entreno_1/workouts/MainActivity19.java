/*
 * Runs one timed exercise screen of a workout: it shows the exercise title, an animated GIF read
 * from assets, a 35-second countdown with a progress bar and a bottom ad banner, and speaks cues
 * when the "voz" preference is on. The initial timer and every timer made by the continue button
 * share one pattern: each tick checks the isPaused and isCanceled flags, cancels itself if either
 * is set, and otherwise updates the views and records the milliseconds left in timeRemaining.
 * Pause, info, share, close and back only set isPaused and stop the GIF, and continue builds a
 * fresh timer from timeRemaining. The countdown finishing or the right button opens Pause_20, the
 * left button opens Pause_19, and each of these finishes this screen.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_1.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_2.DialogInfoSuperSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_1.Clase8ActivityEntreno1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_1.pause.Pause_19;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_1.pause.Pause_20;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

/**
 * State shared between the timer callbacks and the click handlers is kept in fields so the
 * anonymous listeners can read and change it.
 */
public class MainActivity19 extends AppCompatActivity {

    private GifImageView gifImageView;
    private ProgressBar progressBar;
    private TextView textView;
    private TTSManager ttsManager = null;
    /**
     * Set by pause, info, share, close and back; read on every tick, which then cancels the
     * running timer. Only the continue button clears it.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving through left, right or the exit dialog so no later tick touches the views;
     * also cleared by continue.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last tick that ran; starts at 0 and is the starting length of
     * any timer made by continue.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    /**
     * Countdown length in seconds, also used as the divisor that turns remaining milliseconds into
     * progress.
     */
    private int duration;
    private SharedPreferences sharedPref;
    private AdView mBottomBanner;
    /**
     * Passed to the ad request builder as a test device.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";


    /**
     * Filled in onCreate; ejercicioNext is the name spoken before moving on to Pause_20.
     */
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //ORIENTACION DE PANTALLA PORTRAIT
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_superset);

        ejercicioName = getResources().getString(R.string.barra_m1_10);
        ejercicioDesc = (getResources().getString(R.string.Desc_barra_m1_10));
        ejercicioGif = "barra_m1_10.gif";
        // Not used for playback here; it is only forwarded to the detail screen.
        ejercicioVideo = "yeTtpNDL0k8";
        ejercicioNext = getResources().getString(R.string.barra_m1_11);
        ImageView imageView = (ImageView) findViewById(R.id.image);
        imageView.setImageResource(R.drawable.clases_b_08);



        TextView textViewnombre = (TextView) findViewById(R.id.titulo);
        textViewnombre.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        // GifImageView takes raw bytes, so the whole asset is read into memory first; on an
        // IOException the view is left without an animation and the screen carries on.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();

        } catch (IOException e) {
        }


        // Final copies so the info listener below can capture them.
        final String titulo= ejercicioName;
        final String desc= ejercicioDesc;
        final String gif= ejercicioGif;
        final String video= ejercicioVideo;


        ImageView implemento = (ImageView) findViewById(R.id.ejer19);
        implemento.setImageResource(R.drawable.ic_tool_8);
        LinearLayout buttonInfo = (LinearLayout) findViewById(R.id.info);
        buttonInfo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Setting isPaused makes the countdown cancel itself on its next tick, so time
                // does not run while the detail screen is open; the user resumes with the continue
                // button.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(MainActivity19.this,DetailActivityClases.class);

                // The exercise data is passed under the keys titulo, desc, gif and video.
                intent.putExtra("titulo",titulo);
                intent.putExtra("desc",desc);
                intent.putExtra("gif",gif);
                intent.putExtra("video",video);

                startActivity(intent);

            }
        });

        // Get the shared preference for the timers
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Set the duration of the timer
        String durationString = "35";
        // Parsing the constant "35" gives 35 seconds, which becomes 35000 ms below.
        duration = Integer.parseInt(durationString);


        //INFO LEVEL INFO ICON

        ImageView infoLevel = (ImageView) findViewById(R.id.buttonInfoClases);
        infoLevel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoSuperSet(MainActivity19.this);
            }
        });

        //ADD
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();




        //CONTINUAR
        ImageView imageViewc = (ImageView) findViewById(R.id.continuar);
        imageViewc.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Resumes the animation and clears both flags before starting the new timer,
                // otherwise its first tick would cancel it at once.
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Taken at click time, so the new timer starts from the value the last tick left
                // behind.
                long timeRemainingCopy = timeRemaining;
                // The previous timer is cancelled first so two timers never write to the same
                // views.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Ticks every 100 ms with the same body as the initial timer in onCreate.
                countDownTimer = new CountDownTimer(timeRemainingCopy, 100) {


                    public void onTick(long millisUntilFinished) {
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // The divisor is duration times 10, so progress is the percentage of
                            // time left: with 35 s, 35000 / 350 = 100 at the start, and 17500 /
                            // 350 = 50 halfway.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        }
                    }

                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();

                // The "voz" preference counts as on when it has never been saved.
                if (sharedPref.getBoolean("voz", true)) {

                    String textWeiter = getResources().getString(R.string.sn_weiter);
                    // ttsManager is created near the end of onCreate, before any click can reach
                    // this handler.
                    ttsManager.initQueue(textWeiter);
                }

            }


        });



        //PAUSE
        ImageView imageViewp = (ImageView) findViewById(R.id.pausa);
        imageViewp.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // The timer is not cancelled here; the flag set below stops it on its next tick,
                // and timeRemaining keeps the last recorded value for continue.
                gifImageView.stopAnimation();

                if (sharedPref.getBoolean("voz", true)) {

                    String textWeiter = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(textWeiter);
                }
                isPaused = true;

            }


        });



        //LEFT
        ImageView imageViewt = (ImageView) findViewById(R.id.left);
        imageViewt.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Both flags stop the running timer before the screen is replaced, so no tick
                // updates views of a finishing activity.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {

                    String textPause = getResources().getString(R.string.pausa);
                    String textName = ejercicioName;


                    // Announces the pause followed by this exercise's own name.
                    ttsManager.initQueue(textPause+textName);
                }
                Intent intent = new Intent(MainActivity19.this, Pause_19.class);
                startActivity(intent);
                // Passing 0 for both animations switches screens with no transition.
                MainActivity19.this.overridePendingTransition(0, 0);
                finish();

            }


        });



        //RIGHT
        ImageView imageViewot = (ImageView) findViewById(R.id.right);
        imageViewot.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Same as the left button, but goes to Pause_20 and names the next exercise, just
                // as a finished countdown does.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {

                    String textPause = getResources().getString(R.string.pausa);
                    String textName = ejercicioNext;


                    ttsManager.initQueue(textPause+textName);
                }
                Intent intent = new Intent(MainActivity19.this, Pause_20.class);
                startActivity(intent);
                MainActivity19.this.overridePendingTransition(0, 0);
                finish();

            }


        });



        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Shows the exit dialog and pauses the countdown; dismissing the dialog leaves it
                // paused until continue is pressed.
                new DialogCerrarRutina(MainActivity19.this);
                gifImageView.stopAnimation();

                isPaused = true;

            }
        });





        // Share
        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Pauses before handing a plain-text store link to the system share chooser.
                gifImageView.stopAnimation();
                isPaused = true;

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT,  "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent,"Share with"));





            }

        });


        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating by 180 degrees flips the bar, so it shrinks from the opposite side as progress
        // falls.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);
        // The speech engine is set up before the first timer starts and before any handler can
        // queue speech.
        ttsManager = new TTSManager();
        ttsManager.init(this);
        // 35 * 1000 = 35000, computed as an int and widened to long.
        long durationMillis = duration * 1000;
        countDownTimer = new CountDownTimer(durationMillis, 100) { // adjust the milli seconds here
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
    protected void onStart() {
        super.onStart();
        // Only the animation follows the visible lifecycle; onStart and onStop leave the countdown
        // and its flags alone.
        gifImageView.startAnimation();
    }


    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }


    @Override
    public void onBackPressed() {
        // Back does not leave at once; it opens the same exit dialog as the close button and
        // pauses the countdown.
        new DialogCerrarRutina(MainActivity19.this);
        gifImageView.stopAnimation();
        isPaused = true;

    }

    /**
     * Builds and shows the exit dialog entirely in its constructor, so callers only need to create
     * it. Close and continue just dismiss it, leaving isPaused as the caller set it.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(final Context context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            // A transparent window background lets the dialog layout's own shape show through.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            ImageView buttonClose = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);
            buttonClose.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    dialog.dismiss();


                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Stops any running timer before returning to Clase8ActivityEntreno1 and
                    // finishing this screen.
                    isCanceled = true;
                    startActivity(new Intent(getApplicationContext(), Clase8ActivityEntreno1.class));
                    dialog.dismiss();
                    finish();


                }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();

                }
            });
            dialog.show();
        }}



    /**
     * Called when a timer completes: it empties the bar, plays the whistle if "pito" is on
     * (default true), announces the next exercise, then opens Pause_20 and finishes this screen.
     */
    private void onCountdownFinish() {

        progressBar.setProgress(0);

        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }

        if (sharedPref.getBoolean("voz", true)) {

            String textPause = getResources().getString(R.string.pausa);
            String textName = ejercicioNext;


            ttsManager.initQueue(textPause+textName);
        }

        Intent intent = new Intent(this, Pause_20.class);
        startActivity(intent);
        MainActivity19.this.overridePendingTransition(0, 0);
        finish();

    }



    //ADD

    private void setUpBottomBanner() {
        // The ad request marks DEVICE_ID as a test device.
        AdRequest adRequestT = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        mBottomBanner.loadAd(adRequestT);
        // The listener is attached after loadAd, and both of its callbacks are empty.
        mBottomBanner.setAdListener(new AdListener() {
            public void onAdLoaded() {
            }

            public void onAdClosed() {
            }
        });
    }



    @Override
    public void onResume() {
        super.onResume();
        // The banner field is set in onCreate; the null checks cover calls made before it is
        // assigned.
        if (null != mBottomBanner) {
            mBottomBanner.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (null != mBottomBanner) {
            mBottomBanner.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != mBottomBanner) {
            // Releases the ad view together with the activity.
            mBottomBanner.destroy();
        }
    }


}
