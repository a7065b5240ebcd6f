/*
 * Runs one timed exercise screen: it shows a title, an animated GIF read from assets and a
 * 35-second countdown drawn as seconds text plus a progress bar. A CountDownTimer ticking every
 * 100 ms shares the isPaused and isCanceled flags with the buttons, and setting either flag makes
 * its next tick cancel it. timeRemaining lets the continue button start a fresh timer from where
 * the last one stopped. When the countdown ends, or an arrow is pressed, the screen can whistle
 * and speak, opens a pause screen and finishes itself. A close dialog can instead go to
 * Clase13ActivityEntreno9, and a banner ad follows the activity lifecycle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_9.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_9.Clase13ActivityEntreno9;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_9.DialogInfoClase13Entreno9;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_9.pause.Pause_21;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_9.pause.Pause_22;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity21 extends AppCompatActivity {
    private SharedPreferences sharedPref;
    private GifImageView gifImageView;
    private ProgressBar progressBar;
    private TextView textView;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioNext;
    String ejercicioVideo;
    private TTSManager ttsManager = null;
    private AdView mBottomBanner;
    /**
     * Set by pause, info, share, close and back; the running timer reads it on each tick and
     * cancels itself, leaving timeRemaining at the last value shown.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving for another screen so a timer still ticking stops too; continue clears it
     * together with isPaused.
     */
    private boolean isCanceled = false;
    /**
     * Exercise length in seconds; it sizes the first timer and is also the divisor base for the
     * progress value.
     */
    private int duration;
    /**
     * Milliseconds left at the last accepted tick; continue restarts from this value instead of
     * from the full duration.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //----------------------------------lock orientation----------------------
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        //----------------------------------get resource layout------------------
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);
        //----------------------------------get exercise data----------------------
        ejercicioName = getResources().getString(R.string.barra_m6_10);
        // The name, description, GIF asset and video id are fixed for this screen; ejercicioNext
        // is only used in the spoken announcement of the following exercise.
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m6_10);
        ejercicioGif = "barra_m6_10.gif";
        ejercicioVideo = "2UcTzFrPGJ0";
        ejercicioNext = getResources().getString(R.string.barra_m6_8);
        //----------------------------------get imageview id------------------
        ImageView imageView = (ImageView) findViewById(R.id.image);
        imageView.setImageResource(R.drawable.clases_b_13);
        //----------------------------------get title------------------------
        TextView title = (TextView) findViewById(R.id.titulo);
        title.setText(ejercicioName);
        //----------------------------------get id gif imageview--------------
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        //----------------------------------load gif from assets------------------
        InputStream inputStream = null;
        try
        {
            // The whole GIF is read into a byte array because GifImageView takes bytes; if opening
            // or reading fails the exception is caught and the screen goes on without the
            // animation.
            inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        }
        catch (IOException ex) {}
        //----------------------------------get resource info------------------
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;
        //----------------------------------get id image exercise------------------
        ImageView imageViewExercise = (ImageView) findViewById(R.id.ejer21);
        imageViewExercise.setImageResource(R.drawable.ic_tool_8);
        //----------------------------------onclick info------------------------
        LinearLayout bottom_info = (LinearLayout) findViewById(R.id.info);
        bottom_info.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view) {
                // Opening the details pauses the countdown; coming back does not resume it, only
                // the continue button does.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(MainActivity21.this,DetailActivityClases.class);
                intent.putExtra("titulo", titulo);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });
        //--------get duration------------------
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // The length is the fixed value 35; sharedPref is kept for the voice and whistle switches
        // read later.
        duration = Integer.parseInt("35");
        //----------------------------------buttons---------------------------------------
        ImageView info = (ImageView) findViewById(R.id.buttonInfoClases);
        info.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                DialogInfoClase13Entreno9 dialog = new DialogInfoClase13Entreno9(MainActivity21.this);
            }
        });
        //-----------------admob bottom banner----------------
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();
        //----------------------------------buttons---------------------
        ImageView buttonContinuar = (ImageView) findViewById(R.id.continuar);
        buttonContinuar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // resume the countdown from the remaining time
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Starts from the saved remainder, e.g. pausing at 20400 ms and then continuing
                // runs a new 20.4-second countdown with the same 100 ms tick.
                countDownTimer = new CountDownTimer(timeRemaining, 100) {
                    public void onTick(long millisUntilFinished) {
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText("" + millisUntilFinished / 1000);
                            // Maps milliseconds to a value from 100 down to 0: with duration 35
                            // the divisor is 350, so 35000 ms gives 100 and 17500 ms gives 50.
                            progressBar.setProgress((int) (millisUntilFinished / (duration * 10)));
                            timeRemaining = millisUntilFinished;
                        }
                    }

                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();
                // Speech is on unless the "voz" preference is false; the same key with the same
                // default gates every announcement here.
                if (sharedPref.getBoolean("voz", true)) {
                    final String desc = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(desc);
                }
            }
        });
        ImageView buttonPausa = (ImageView) findViewById(R.id.pausa);
        buttonPausa.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    final String desc = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(desc);
                }
                // The timer stops on its next tick, within about 100 ms, so the remainder saved is
                // at most one tick old.
                isPaused = true;
            }
        });
        ImageView buttonLeft = (ImageView) findViewById(R.id.left);
        buttonLeft.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Both flags stop the running timer; left leads to Pause_21 and announces the
                // current exercise, while right leads to Pause_22 and announces the next one.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    final String desc = getResources().getString(R.string.pausa);
                    final String name = ejercicioName;
                    ttsManager.initQueue(desc+name);
                }
                // The zero transition removes the animation, and finish() keeps this exercise out
                // of the back stack so back from the pause screen does not return here.
                startActivity(new Intent(MainActivity21.this, Pause_21.class));
                overridePendingTransition(0,0);
                MainActivity21.this.finish();
            }
        });
        ImageView buttonRight = (ImageView) findViewById(R.id.right);
        buttonRight.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    final String desc = getResources().getString(R.string.pausa);
                    final String name = ejercicioNext;
                    ttsManager.initQueue(desc+name);
                }
                startActivity(new Intent(MainActivity21.this, Pause_22.class));
                overridePendingTransition(0,0);
                MainActivity21.this.finish();
            }
        });
        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // dialog close
                DialogCerrarRutina dialog = new DialogCerrarRutina(MainActivity21.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });
        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Shares a plain-text store link through the system chooser after pausing the
                // countdown.
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Share with"));
            }
        });
        //----------------------------------get timer---------------------------------------------------
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating by 180 degrees flips the bar so its fill is drawn from the other end as the
        // value falls.
        progressBar.setRotation(180);
        // These views are looked up before the timer starts because every tick writes to them.
        textView = (TextView) findViewById(R.id.timer);
        //-----------------------------voice speech  ----------------
        ttsManager = new TTSManager();
        ttsManager.init(this);
        //-----------------------------timer start----------------------------------
        long millisInFuture = duration * 1000;
        long countDownInterval = 100;
        countDownTimer = new CountDownTimer(millisInFuture, countDownInterval) {
            public void onTick(long millisUntilFinished) {
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    // Integer division truncates, so 34950 ms shows "34" and the whole last second
                    // shows "0".
                    textView.setText("" + millisUntilFinished / 1000);
                    progressBar.setProgress((int) (millisUntilFinished / (duration * 10)));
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
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back opens the close dialog and pauses instead of leaving the
        // screen.
        DialogCerrarRutina dialog = new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    //-----------------------countdown finish------------------
    private void onCountdownFinish() {
        // The last tick can leave a small value on the bar, so it is set to 0 here; the whistle is
        // gated by the "pito" preference, default on.
        progressBar.setProgress(0);
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }
        if (sharedPref.getBoolean("voz", true)) {
            final String desc = getResources().getString(R.string.pausa);
            final String name = ejercicioNext;
            ttsManager.initQueue(desc+name);
        }
        // Same destination as the right arrow, so the flow moves forward whether time runs out or
        // the user skips.
        startActivity(new Intent(MainActivity21.this, Pause_22.class));
        overridePendingTransition(0,0);
        MainActivity21.this.finish();
    }

    //--------------------dialog cerrar rutina----------------
    private class DialogCerrarRutina {
        /**
         * Builds and shows the dialog in the constructor; its buttons act on this activity's
         * fields and lifecycle.
         */
        private DialogCerrarRutina(final Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable means back or a tap outside dismisses it like buttonCerrar, leaving the
            // countdown paused until continue is pressed.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            //---------------------buttons----------------------
            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);
            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // Marks the screen as cancelled before leaving so any timer still alive stops
                    // on its next tick instead of reaching onCountdownFinish.
                    isCanceled = true;
                    Intent myIntent = new Intent(getApplicationContext(), Clase13ActivityEntreno9.class);
                    startActivity(myIntent);
                    dialog.dismiss();
                    finish();
                }
            });
            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    //--------------------admob bottom banner----------------
    private void setUpBottomBanner() {
        // The request registers DEVICE_ID as a test device before the banner loads.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(adRequest);
        // Both listener callbacks are empty, so ad events change nothing on this screen.
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClosed() {
            }
        });
    }

    //--------------------RESUME, PAUSE , DESTROY----------------
    @Override
    public void onResume() {
        super.onResume();
        // The banner is paused, resumed and destroyed along with the activity so its loading
        // follows the screen's visibility.
        if(mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }
}
