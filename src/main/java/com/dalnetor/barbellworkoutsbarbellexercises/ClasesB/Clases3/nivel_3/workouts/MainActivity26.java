/*
 * Runs one timed exercise screen. It shows the exercise title, an animated GIF read from the
 * assets, and a 35-second countdown as seconds text and a progress bar. When the countdown ends,
 * it may play a whistle and speak the next exercise, depending on the "pito" and "voz"
 * preferences, then opens Pause_27 and finishes. The click listeners and every CountDownTimer
 * share the isPaused, isCanceled and timeRemaining fields: pausing lets the running timer cancel
 * itself, and the start button builds a new timer from the saved remainder. The left and right
 * buttons jump to Pause_26 or Pause_27, while close and back ask for confirmation in a dialog.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_3.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_3.Clase3ActivityNivel_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_3.pause.Pause_26;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_3.pause.Pause_27;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

/**
 * All state lives in fields so the anonymous listeners and timers created in onCreate can read and
 * change it after onCreate returns.
 */
public class MainActivity26 extends AppCompatActivity {

    private GifImageView gifImageView;

    private TextView textView;
    /**
     * Length of the countdown in seconds, set to 35 in onCreate; it scales both the timer length
     * and the progress bar value.
     */
    private int duration;
    private ProgressBar progressBar;
    private SharedPreferences sharedPref;

    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;

    private AdView mBottomBanner;
    /**
     * Passed to addTestDevice in setUpBottomBanner so the matching device is served test ads.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    private TTSManager ttsManager = null;

    /**
     * Read by each timer tick; once true, the running timer cancels itself on its next tick.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving the screen, so any timer still ticking cancels itself even if a resume
     * flipped isPaused back.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left as last seen by a live tick; the start button builds its new timer from
     * this value.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_giantset);

        // The exercise data lives only in these fields; ejercicioNext names the exercise announced
        // when moving on.
        ejercicioName = getResources().getString(R.string.barra_m3_21);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_21);
        ejercicioGif = "barra_m3_21.gif";
        ejercicioVideo = "c92QRrBHM30";
        ejercicioNext = getResources().getString(R.string.barra_m3_5);

        ImageView iv =(ImageView)findViewById(R.id.image);
        iv.setImageResource(R.drawable.clases_b_03);

        TextView tv = (TextView)findViewById(R.id.titulo);
        tv.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // Reads the whole GIF into a byte array before handing it to the view; if the asset cannot
        // be opened, the exception is ignored and no animation is shown.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();

        } catch (IOException ex) {
        }

        // Final copies so the anonymous click listener below can capture them.
        final String title = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;


        ImageView image1 =(ImageView)findViewById(R.id.ejer26);
        image1.setImageResource(R.drawable.ic_tool_8);

        ((LinearLayout) findViewById(R.id.info)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();

                // Pausing here makes the running timer cancel itself on its next tick, so the
                // countdown does not keep going while the detail screen is open.
                isPaused = true;

                Intent intent = new Intent(MainActivity26.this, DetailActivityClases.class);
                intent.putExtra("titulo",  title);
                intent.putExtra("desc",  desc);
                intent.putExtra("gif",  gif);
                intent.putExtra("video",  video);
                startActivity(intent);
            }
        });


        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Gives 35 seconds, which becomes 35000 ms below.
        duration = Integer.parseInt("35");

        ImageView info = (ImageView)findViewById(R.id.buttonInfoClases);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();

                isPaused = true;

                // The dialog is built and shown by its constructor; the timer stays paused until
                // the start button is pressed.
                new DialogInfoGiantSet(MainActivity26.this);

            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        ImageView start = (ImageView)findViewById(R.id.continuar);
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Cancels any previous timer first, so two timers never tick and write
                // timeRemaining at the same time.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Resumes from the saved remainder with a 100 ms tick, so a pause loses at most
                // one tick of time.
                countDownTimer = new CountDownTimer(timeRemaining, 100) {
                    public void onTick(long millisUntilFinished) {
                        // Pause and cancel never stop a timer from outside; each one checks the
                        // shared flags on every tick and cancels itself once it sees a pause or
                        // cancel. A paused timer dies, and a new one is started from timeRemaining
                        // on resume.
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));

                            // Progress scales to 0–100: with duration 35 the divisor is 350, so
                            // 35000 ms gives 100 and 17500 ms gives 50.
                            int another = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(another);

                            timeRemaining = millisUntilFinished;

                        } else cancel();
                    }

                    public void onFinish() {
                        MainActivity26.this.onCountdownFinish();

                    }
                }.start();

                // Speech is on unless the "voz" preference has been stored as false.
                if (sharedPref.getBoolean("voz", true)) {
                    String weiter = getResources().getString(R.string.sn_weiter);;
                    ttsManager.initQueue(weiter);
                }


            }
        });

        ImageView pause = (ImageView)findViewById(R.id.pausa);
        pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();

                if (sharedPref.getBoolean("voz", true)) {
                    String sn_pause = getResources().getString(R.string.sn_pause);;
                    ttsManager.initQueue(sn_pause);
               }

                // Flag only; the timer notices on its next tick and cancels itself, keeping
                // timeRemaining for resume.
                isPaused = true;

            }
        });

        ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                isPaused = true;
                // Both flags are set so the current timer cancels itself before this activity
                // finishes.
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String pausa = getResources().getString(R.string.pausa);;
                    String actual = ejercicioName;
                    ttsManager.initQueue(pausa + actual);
                 }

                Intent intent = new Intent(MainActivity26.this, Pause_26.class);
                startActivity(intent);
                // Passing 0 for both animations switches to the next screen with no transition.
                overridePendingTransition(0, 0);
                finish();
            }
        });

        // Siguiente ejercicio
        ImageView right = (ImageView) findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Same shutdown as the left button, but it announces and opens the next exercise
                // (Pause_27) instead of Pause_26.
                isPaused = true;
                isCanceled = true;


                if (sharedPref.getBoolean("voz", true)) {
                    String pausa = getResources().getString(R.string.pausa);;
                    String next = ejercicioNext;
                    ttsManager.initQueue(pausa + next);
                }

                Intent intent = new Intent(MainActivity26.this, Pause_27.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView buttonClose = (ImageView)findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                new DialogCerrarRutina(MainActivity26.this);
                gifImageView.stopAnimation();
                // The timer stays paused while the dialog is open; "continue" in the dialog does
                // not restart it.
                isPaused = true;
            }
        });

        ImageView s = (ImageView)findViewById(R.id.buttonShare);
        s.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();

                // Sharing pauses the countdown so no time runs while the chooser or the target app
                // is in front.
                isPaused = true;

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        progressBar = (ProgressBar)findViewById(R.id.progressBar);
        // Rotation mirrors the bar, so as progress falls from 100 toward 0 it shrinks toward the
        // opposite end.
        progressBar.setRotation(180);
        textView = (TextView)findViewById(R.id.timer);

        // Created after the listeners are attached but before onCreate returns, so it exists
        // before any click can reach initQueue.
        ttsManager = new TTSManager();
        ttsManager.init(this);


        // 35 * 1000 = 35000 ms; int arithmetic is enough at this size.
        long durationInMillis = duration * 1000;

        // The first countdown starts at once on creation; its body matches the resume timer,
        // except that it starts from the full duration.
        countDownTimer = new CountDownTimer(durationInMillis, 100) {
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));

                    int another = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(another);

                    timeRemaining = millisUntilFinished;

                } else cancel();
            }

            public void onFinish() {
                MainActivity26.this.onCountdownFinish();

            }
        }.start();


    }

    @Override
    protected void onStart() {
        super.onStart();

        // The animation runs only while the activity is visible and is stopped in onStop.
        gifImageView.startAnimation();

    }


    @Override
    protected void onStop() {
        super.onStop();

        gifImageView.stopAnimation();

    }

    @Override
    public void onBackPressed(){
        // Back does not leave directly; it opens the confirm dialog and pauses the countdown and
        // the animation.
        new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }


    /**
     * Used only for its constructor, which builds, wires and shows the dialog; callers discard the
     * object.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context){

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so back or an outside touch dismisses it like the close icon, leaving
            // the timer paused.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView mCerrarDialogo = (ImageView)dialog.findViewById(R.id.buttonCerrar);
            Button mSalir = (Button)dialog.findViewById(R.id.buttonSalir);
            Button mContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);


            mCerrarDialogo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            mSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Marks cancellation so no timer survives, and opens the level screen.
                    isCanceled = true;
                    // The activity is finished right after, so the level screen replaces it on the
                    // back stack.
                    startActivity(new Intent(getApplicationContext(), Clase3ActivityNivel_3.class));
                    dialog.dismiss();
                    finish();

                }
            });

            mContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Only closes the dialog; the user must press start to resume the countdown.
                    dialog.dismiss();

                }
            });


            dialog.show();

        }
    }

   /**
    * Called from onFinish of whichever timer reaches zero, and ends the exercise the same way as
    * the right button does, plus an optional whistle.
    */
   private void onCountdownFinish() {

       // Sets the bar to 0 directly, since the last tick may leave a small value above 0.
       progressBar.setProgress(0);

       // Whistle is on unless the "pito" preference has been stored as false.
       if (sharedPref.getBoolean("pito", true)) {
           SoundPool.playWhistle(getApplicationContext());
       }

       if (sharedPref.getBoolean("voz", true)) {
           String pausa = getResources().getString(R.string.pausa);;
           String next = ejercicioNext;
           ttsManager.initQueue(pausa + next);
       }
       // Moves on to Pause_27 with no animation and finishes, so back does not return to a
       // finished countdown.
       startActivity(new Intent(this, Pause_27.class));
       overridePendingTransition(0, 0);
       finish();

   }

    /**
     * Builds one ad request, marks the test device, and loads it into the bottom banner; the
     * listener callbacks do nothing.
     */
    private void setUpBottomBanner() {
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        adRequestBuilder.addTestDevice(DEVICE_ID);
        AdRequest adRequest = adRequestBuilder.build();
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

        // The banner is paused and resumed with the activity, and the null checks guard the case
        // where onCreate did not get far enough to assign it.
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

        // Destroy AdView before being collected by the GC.
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }


}
