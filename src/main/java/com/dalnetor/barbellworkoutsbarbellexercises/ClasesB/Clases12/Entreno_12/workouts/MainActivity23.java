/*
 * Runs one timed exercise of a workout. It shows the exercise title and an animated GIF read from
 * the app assets, and counts down 35 seconds with a number and a progress bar. The buttons and the
 * timer callbacks share the isPaused, isCanceled and timeRemaining fields: a pause sets a flag,
 * and the running timer cancels itself on its next tick; continuing builds a new timer from
 * timeRemaining. When time runs out, or a left or right button is pressed, the screen opens a
 * pause screen and finishes. The "voz" and "pito" preferences, both true by default, gate speech
 * and the whistle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_12.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_12.Clase12ActivityEntreno12;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_12.DialogInfoClase12Entreno12;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_12.pause.Pause_23;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_12.pause.Pause_24;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity23 extends AppCompatActivity {
    String ejercicioName;
    String ejercicioNext;
    private GifImageView gifImageView;
    private TextView textView;
    private ProgressBar progressBar;
    /**
     * Length of the exercise in seconds. It gives the starting milliseconds and also the divisor
     * that scales the remaining time into progress values.
     */
    private int duration;
    private AdView mBottomBanner;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    private SharedPreferences sharedPref;
    private TTSManager ttsManager = null;
    /**
     * Set by the info, pause, close, share and back actions. Each timer tick checks it and cancels
     * the timer when set, and only the continue button clears it.
     */
    private boolean isPaused = false;
    /**
     * Set when the screen is being left, so any timer still ticking stops on its next tick.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last tick that ran unpaused. The continue button starts its new
     * timer from this value.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;

    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locked to portrait, so a rotation cannot recreate the activity and restart the
        // countdown.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);


        ejercicioName = getResources().getString(R.string.barra_m6_8);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m6_8);
        // Asset file name. It is opened below and also passed to the detail screen.
        ejercicioGif = "barra_m6_8.gif";
        ejercicioVideo = "w8tq3-9aLWc";
        // Name spoken after the pause phrase when the right button is pressed or the countdown
        // ends.
        ejercicioNext= getResources().getString(R.string.barra_m6_8);
        ImageView image = findViewById(R.id.image);

        image.setImageResource(R.drawable.clases_b_12);

        TextView titulo = findViewById(R.id.titulo);
        titulo.setText(ejercicioName);
        gifImageView = findViewById(R.id.gifImageView);

        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            // GifImageView takes the whole GIF as bytes, so the asset stream is read fully into
            // memory first.
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException e) {
        }

        // The info listener below captures these final copies and passes them as extras to the
        // detail screen.
        final String titu = ejercicioName;
        final String des =  ejercicioDesc;
        final String g = ejercicioGif;
        final String v = ejercicioVideo;

        ImageView ejercicio = findViewById(R.id.ejer23);
        ejercicio.setImageResource(R.drawable.ic_tool_8);

        LinearLayout picture = findViewById(R.id.info);
        picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                gifImageView.stopAnimation();
                // Stops the countdown at its next tick while the detail screen is open. Coming
                // back does not resume it; only the continue button does.
                isPaused = true;

                Intent intent = new Intent(MainActivity23.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu);
                intent.putExtra("desc", des);
                intent.putExtra("gif",g);
                intent.putExtra("video",v);
                startActivity(intent);

            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        String cnt = "35";
        // Parses to 35 seconds, so the countdown starts at 35000 ms.
        duration = Integer.parseInt(cnt);

        ImageView buttonInfo = findViewById(R.id.buttonInfoClases);
        buttonInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoClase12Entreno12(MainActivity23.this);
            }
        });

        mBottomBanner = findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        ImageView continuar = findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Resume the countdown from the time left when it was paused
                final long startTime = timeRemaining;
                // The old timer is cancelled first, so two timers never update the text and bar at
                // once.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Ticks every 100 ms, which keeps the progress bar moving smoothly while the text
                // changes once per second.
                countDownTimer = new CountDownTimer(startTime, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Maps the remaining time onto 0 to 100. With duration 35 the divisor
                            // is 350, so 35000 ms gives 100 and 17500 ms gives 50.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        } else {
                            cancel();
                        }
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();

                // Speech is on unless the "voz" preference was set to false.
                if (sharedPref.getBoolean("voz", true)) {
                    String go = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(go);
                }

            }
        });

        ImageView pausa = findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();

                if (sharedPref.getBoolean("voz", true)) {
                    String go = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(go);
                }

                // The flag is set after the announcement is queued. The timer stops at its next
                // tick, and timeRemaining keeps the value from the last tick that ran.
                isPaused = true;

            }
        });

        ImageView atras = findViewById(R.id.left);
        atras.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isPaused=true;
                // Both flags are set so the running timer cancels itself instead of reaching
                // onCountdownFinish and opening a second pause screen.
                isCanceled=true;

                if (sharedPref.getBoolean("voz",true))
                {
                    String go = getResources().getString(R.string.pausa);
                                       String ejer = ejercicioName;
                    // The pause phrase and the exercise name are joined with no separator.
                    String text = go+ejer;
                    ttsManager.initQueue(text);
                }

                Intent intent = new Intent(MainActivity23.this, Pause_23.class);
                startActivity(intent);
                // Turns off the activity transition animation so the switch to the pause screen is
                // instant.
                overridePendingTransition(0, 0);
                // Finishing removes this screen from the back stack, so going back from the pause
                // screen does not return here.
                finish();

            }
        });

        ImageView siguiente = findViewById(R.id.right);
        siguiente.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isPaused=true;
                isCanceled=true;

                if (sharedPref.getBoolean("voz",true))
                {
                    String go = getResources().getString(R.string.pausa);
                    String ejer = ejercicioNext;
                    String text = go+ejer;
                    ttsManager.initQueue(text);
                }

                // The right button leads to Pause_24, the same screen the countdown opens when it
                // ends; the left button leads to Pause_23.
                Intent intent = new Intent(MainActivity23.this, Pause_24.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();

            }
        });

        ImageView buttonClose = findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Building the dialog also shows it. The timer stays paused whether the user stays
                // or leaves.
                DialogCerrarRutina dialog = new DialogCerrarRutina(MainActivity23.this);
                gifImageView.stopAnimation();
                isPaused=true;

            }
        });

        ImageView buttonShare = findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused=true;
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(shareIntent,"Share with"));

            }
        });

        progressBar = findViewById(R.id.progressBar);
        // Rotating the bar by 180 degrees makes it drain in the opposite direction as the progress
        // falls from 100 to 0.
        progressBar.setRotation(180);
        textView = findViewById(R.id.timer);
        // The click listeners above also use ttsManager. Clicks are handled only after onCreate
        // returns, and by then this has been set.
        ttsManager = new TTSManager();
        ttsManager.init(this);
        // 35 seconds times 1000 gives 35000 ms.
        long startTime = duration * 1000; // Convert seconds to milliseconds
        countDownTimer = new CountDownTimer(startTime, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (!isPaused&&!isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                } else {
                    cancel(); // Stop the CountDownTimer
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
            // Restarts the GIF whenever the screen becomes visible again, even though isPaused
            // stays set until the continue button is pressed.
            gifImageView.startAnimation();
        }

        @Override
        protected void onStop() {
            super.onStop();
            gifImageView.stopAnimation();
        }

        @Override
        public void onBackPressed() {
            // Back does not leave the screen directly. It shows the close dialog and pauses the
            // timer.
            DialogCerrarRutina dialog = new DialogCerrarRutina(MainActivity23.this);
            gifImageView.stopAnimation();
            isPaused=true;
        }
    /**
     * A confirmation dialog built and shown by its constructor. Its exit button returns to the
     * class screen, and its other buttons only dismiss it.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context){

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // A back press or an outside tap also dismisses the dialog. The timer stays paused
            // either way.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener(

            ) {
                @Override
                public void onClick(View v) {
                    // isCanceled stops the timer, so its onFinish does not open Pause_24 over the
                    // class screen started next.
                    isCanceled=true;


                    // Opens the class overview screen, and finish then removes this exercise
                    // screen from the back stack.
                    Intent i = new Intent(getApplicationContext(), Clase12ActivityEntreno12.class);
                    startActivity(i);
                    dialog.dismiss();
                    finish();

                }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing leaves isPaused set, so the user still has to press continue to
                    // restart the countdown.
                    dialog.dismiss();
                }
            });

            dialog.show();

        }

    }
    /**
     * Runs when the countdown reaches zero. The actions in order are: clear the bar, play the
     * whistle, speak the next exercise, open Pause_24, and finish.
     */
    private void onCountdownFinish() {
        // The last tick can leave the bar above zero, so it is cleared here.
        progressBar.setProgress(0);
        // The whistle plays unless the "pito" preference was set to false.
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }
        if (sharedPref.getBoolean("voz", true)) {
            String go = getResources().getString(R.string.pausa);
                        String ejer = ejercicioNext;
            String text = go+ejer;
            ttsManager.initQueue(text);
        }
        Intent intent = new Intent(MainActivity23.this, Pause_24.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }
    private void setUpBottomBanner() {

        // The request marks the device with the DEVICE_ID hash as a test device.
        AdRequest adRequestBottomBanner = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mBottomBanner.loadAd(adRequestBottomBanner);
        // Both ad callbacks are empty, so loading and closing an ad change nothing on this screen.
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
        // Resume the banner ads.
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pause the banner ads.
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    @Override
    public void onDestroy() {
        // Destroy the banner ads.
        super.onDestroy();
        // The banner is set in onCreate; the null check covers a destroy that runs before that
        // assignment.
        if (mBottomBanner != null) {

            mBottomBanner.destroy();
        }
    }

}
