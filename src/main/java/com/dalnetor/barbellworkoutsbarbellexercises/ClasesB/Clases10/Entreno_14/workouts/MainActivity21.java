/*
 * Runs one timed exercise step of a workout. It shows the exercise title and a looping GIF read
 * from assets, then counts down 35 seconds with a text readout and a progress bar. A
 * CountDownTimer drives the screen, and click handlers stop it through the shared flags isPaused
 * and isCanceled: each tick checks them and cancels the timer instead of updating. timeRemaining
 * keeps the last shown value, so the continue button can start a fresh timer from that point. When
 * time runs out, or an arrow is tapped, the screen may speak, opens a pause screen and finishes
 * itself.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_14.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_14.Clase10ActivityEntreno14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_14.DialogInfoClase10Entreno14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_14.pause.Pause_21;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_14.pause.Pause_22;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity21 extends AppCompatActivity {
    /**
     * Current timer. The continue button replaces it, so only the newest instance is referenced.
     */
    private CountDownTimer countDownTimer;

        private GifImageView gifImageView;
        /**
         * Created near the end of onCreate, before the first timer starts and before any click can
         * be handled, so the handlers and onCountdownFinish can use it.
         */
        private TTSManager ttsManager = null;
        private TextView textView;
        private ProgressBar progressBar;
        private AdView mBottomBanner;
        private SharedPreferences sharedPref;
        /**
         * Set by every handler that leaves the step idle; the running timer sees it on its next
         * tick and cancels itself. Only the continue button clears it.
         */
        private boolean isPaused = false;
        /**
         * Set by the arrows and by the close dialog's exit button; cleared only by the continue
         * button.
         */
        private boolean isCanceled = false;
        /**
         * Milliseconds left at the last live tick; it seeds the timer started by the continue
         * button. It stays 0 until the first tick records a value.
         */
        private long timeRemaining = 0;
        /**
         * Step length in seconds. It is also the divisor that turns the milliseconds left into a
         * progress value from 0 to 100.
         */
        private int duration;
        /**
         * Passed to addTestDevice in setUpBottomBanner.
         */
        public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
        /**
         * Exercise data set in onCreate. The name and the next name are used for speech, the GIF
         * name is an asset file, and the name, description, GIF and video are passed to the detail
         * screen.
         */
        String ejercicioName;
        String ejercicioDesc;
        String ejercicioGif;
        String ejercicioVideo;
        String ejercicioNext;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);
            ejercicioName = getResources().getString(R.string.barra_m2_10);
            ejercicioDesc = getResources().getString(R.string.Desc_barra_m2_10);

            // Asset file name opened below; the file must exist under assets for the animation to
            // appear.
            ejercicioGif = "barra_m2_10.gif";
            ejercicioVideo = "E_YTRdNN9Z8";
            ejercicioNext = getResources().getString(R.string.barra_m2_8);
            ((ImageView)findViewById(R.id.image)).setImageResource(R.drawable.clases_b_10);
            ((TextView)findViewById(R.id.titulo)).setText(ejercicioName);

            gifImageView = (GifImageView) findViewById(R.id.gifImageView);
            InputStream gifInputStream = null;
            try {

                // Reads the whole asset into memory because GifImageView takes raw bytes. An
                // IOException is swallowed, so the view gets no bytes while the rest of the screen
                // still works.
                gifInputStream = getAssets().open(ejercicioGif);
                byte[] bytes = IOUtils.toByteArray(gifInputStream);
                gifImageView.setBytes(bytes);
                gifImageView.startAnimation();

            }catch (IOException e){}

            // Final copies so the anonymous click listener below can capture them.
            final String titu = ejercicioName;
            final String des = ejercicioDesc;
            final String g = ejercicioGif;
            final String v = ejercicioVideo;

            ((ImageView)findViewById(R.id.ejer21)).setImageResource(R.drawable.ic_tool_8);


            ((LinearLayout) findViewById(R.id.info)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Pauses the step before the detail screen opens; the countdown does not
                    // resume on return until continue is pressed.
                    gifImageView.stopAnimation();
                    isPaused = true;
                    Intent myIntent = new Intent(MainActivity21.this,DetailActivityClases.class);
                    myIntent.putExtra("titulo",titu);
                    myIntent.putExtra("desc",des);
                    myIntent.putExtra("gif",g);
                    myIntent.putExtra("video",v);
                    startActivity(myIntent);
                }
            });



            sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
            // Fixed length of 35 seconds; the first timer below runs 35 * 1000 = 35000 ms.
            duration = Integer.parseInt("35");

            ((ImageView) findViewById(R.id.buttonInfoClases)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    gifImageView.stopAnimation();
                    isPaused = true;
                    DialogInfoClase10Entreno14 dialog = new DialogInfoClase10Entreno14(MainActivity21.this);
                }
            });

            //AdMob
            mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
            setUpBottomBanner();


            ((ImageView)findViewById(R.id.continuar)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gifImageView.startAnimation();
                    isPaused = false;
                    isCanceled = false;
                    // This local shadows the field and resumes from the last value recorded by
                    // onTick, not from the full length.
                    long duration = timeRemaining;

                    // Cancels the earlier timer so it does not keep writing to the views alongside
                    // the new one.
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    countDownTimer = new CountDownTimer(duration, 100) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            if (!isPaused && !isCanceled) {
                                textView.setText("" + millisUntilFinished / 1000);
                                // Scales the remaining time to 0–100 with integer division by
                                // duration*10. With 35 seconds, 17500 ms gives 17500 / 350 = 50,
                                // and 35000 ms gives 100.
                                int progress = (int) (millisUntilFinished / (MainActivity21.this.duration * 10));
                                progressBar.setProgress(progress);
                                timeRemaining = millisUntilFinished;
                            }else{
                                // Pause and cancel take effect here: the timer stops itself
                                // instead of updating, and timeRemaining keeps the value from the
                                // last live tick.
                                cancel();
                            }
                        }

                        @Override
                        public void onFinish() {
                            onCountdownFinish();
                        }
                    }.start();
                    // Speaks only when the "voz" preference is on; it counts as on when unset.
                    if (sharedPref.getBoolean("voz", true)) {
                        String text = getResources().getString(R.string.sn_weiter);
                        ttsManager.initQueue(text);
                    }
                }
            });

            ((ImageView)findViewById(R.id.pausa)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gifImageView.stopAnimation();
                    if (sharedPref.getBoolean("voz", true)) {
                        String text = getResources().getString(R.string.sn_pause);
                        ttsManager.initQueue(text);
                    }
                    // Set after the speech is queued; the timer notices it on its next tick.
                    isPaused=true;
                }
            });

            ((ImageView)findViewById(R.id.left)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both flags are set so the running timer stops updating and cancels itself on
                    // its next tick after this screen has moved on.
                    isPaused = true;
                    isCanceled = true;

                    if (sharedPref.getBoolean("voz", true)) {
                        String text = getResources().getString(R.string.pausa);
                        // Announces the pausa string followed by this exercise's own name.
                        text = text + ejercicioName;
                        ttsManager.initQueue(text);
                    }

                    Intent myIntent = new Intent(MainActivity21.this, Pause_21.class);
                    startActivity(myIntent);
                    // Turns off the transition animation, and finish removes this screen from the
                    // back stack.
                    overridePendingTransition(0, 0);
                    finish();
                }
            });

            ((ImageView)findViewById(R.id.right)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isPaused = true;
                    isCanceled = true;

                    if (sharedPref.getBoolean("voz", true)) {
                        String text = getResources().getString(R.string.pausa);
                        // Unlike the left arrow, this announces the next exercise and opens
                        // Pause_22, the same target as a finished countdown.
                        text = text + ejercicioNext;
                        ttsManager.initQueue(text);
                    }

                    Intent myIntent = new Intent(MainActivity21.this, Pause_22.class);
                    startActivity(myIntent);
                    overridePendingTransition(0, 0);
                    finish();
                }
            });

            ((ImageView) findViewById(R.id.buttonClose)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The constructor builds and shows the dialog; the object itself is not kept.
                    DialogCerrarRutina dialog = new DialogCerrarRutina(MainActivity21.this);
                    gifImageView.stopAnimation();
                    isPaused = true;
                }
            });

            ((ImageView) findViewById(R.id.buttonShare)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gifImageView.stopAnimation();
                    isPaused = true;
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    // Shares a plain-text store link through the system chooser, with the step
                    // paused while the chooser is open.
                    sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                    sendIntent.setType("text/plain");
                    startActivity(Intent.createChooser(sendIntent,"Share with"));
                }
            });


            progressBar = (ProgressBar) findViewById(R.id.progressBar);
            // Rotated half a turn, so the bar fills and drains from the opposite end.
            progressBar.setRotation(180);
            textView = (TextView) findViewById(R.id.timer);
            ttsManager = new TTSManager();
            ttsManager.init(this);

            // Local value in milliseconds; the field stays in seconds for the progress formula.
            long duration = this.duration * 1000;

            // Starts the countdown as soon as the screen is created, with the same tick logic as
            // the continue button's timer.
            countDownTimer = new CountDownTimer(duration, 100) {
                @Override
                public void onTick(long millisUntilFinished) {
                    if (!isPaused && !isCanceled) {
                        textView.setText("" + millisUntilFinished / 1000);
                        int progress = (int) (millisUntilFinished / (MainActivity21.this.duration * 10));
                        progressBar.setProgress(progress);
                        timeRemaining = millisUntilFinished;
                    }else{
                        cancel();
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
            // Restarts the GIF whenever the screen becomes visible, whatever the value of
            // isPaused.
            gifImageView.startAnimation();
        }

        @Override
        protected void onStop() {
            super.onStop();
            gifImageView.stopAnimation();
        }

        @Override
        public void onBackPressed() {
            // Back does not leave directly: it pauses the step and asks through the close dialog.
            DialogCerrarRutina dialog = new DialogCerrarRutina(this);
            gifImageView.stopAnimation();
            isPaused = true;
        }

        /**
         * Builds and shows the close-routine dialog inside its constructor. Its buttons reach the
         * activity's isCanceled flag and its finish method through the inner-class reference.
         */
        private class DialogCerrarRutina {
            private DialogCerrarRutina(final Context context) {

                final Dialog dialog = new Dialog(context);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(true);
                // Transparent window background, so only the layout's own drawing shows.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
                ImageView mButtonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
                Button mButtonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
                Button mButtonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);


                mButtonCerrar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closing or continuing only dismisses the dialog. isPaused stays set, so
                        // the countdown resumes only through the continue button.
                        dialog.dismiss();
                    }
                });

                mButtonSalir.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Marks the step canceled so any timer still running cancels on its next
                        // tick, then returns to Clase10ActivityEntreno14 and finishes this screen.
                        isCanceled=true;
                        Intent myIntent = new Intent(getApplicationContext(), Clase10ActivityEntreno14.class);
                        startActivity(myIntent);
                        dialog.dismiss();
                        finish();
                    }
                });

                mButtonContinuar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                dialog.show();
            }
        }
        /**
         * Called from the onFinish of either timer. Clears the bar, whistles if "pito" is on (on
         * when unset) and announces the next exercise if "voz" is on. Then it opens Pause_22
         * without animation and closes this screen.
         */
        private void onCountdownFinish() {
            progressBar.setProgress(0);

            if (sharedPref.getBoolean("pito", true)) {
                SoundPool.playWhistle(getApplicationContext());
            }

            if (sharedPref.getBoolean("voz", true)) {
                String text =  getResources().getString(R.string.pausa);
                text = text + ejercicioNext;
                ttsManager.initQueue(text);
            }

            Intent myIntent = new Intent(this, Pause_22.class);
            startActivity(myIntent);
            overridePendingTransition(0, 0);
            finish();
        }

    /**
     * Sends a banner request and attaches a listener whose callbacks do nothing.
     */
    private void setUpBottomBanner()
    {
        // Create an ad request; the registered test device gets test ads.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mBottomBanner.loadAd(adRequest);

        // Listener with empty callbacks
        mBottomBanner.setAdListener(new AdListener()
        {
            @Override
            public void onAdClosed ()
            {
            }
            @Override
            public void onAdLoaded ()
            {

            }

        });
    }
    /**
     * Passes the lifecycle on to the AdView so the banner resumes, pauses and is released along
     * with the activity; the null checks cover calls before the view is bound.
     */
    @Override
    public void onResume() {
        super.onResume();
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
