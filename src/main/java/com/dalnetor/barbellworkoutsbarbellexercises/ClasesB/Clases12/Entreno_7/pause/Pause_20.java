/*
 * Runs a 60-second rest countdown before an exercise. It shows the exercise title, an animated GIF
 * read from the app assets, a countdown number and a progress bar, and speaks cues through
 * TTSManager when the "voz" preference is on. One CountDownTimer drives the display. The pause,
 * info, close and back controls stop the GIF and set isPaused, so the timer cancels itself on its
 * next tick, and timeRemaining keeps the last ticked value so the continue button can start a
 * fresh timer from that point. When a countdown finishes, MainActivity20 opens and the task's
 * activities close; the arrow buttons jump to MainActivity19 or MainActivity20 at once, and a
 * banner ad follows the activity's lifecycle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_7.pause;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_7.Clase12ActivityEntreno7;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_7.DialogInfoClase12Entreno7;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_7.workouts.MainActivity19;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_7.workouts.MainActivity20;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class Pause_20 extends AppCompatActivity {
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicio0Name;
    String ejercicioVideo;

    private SharedPreferences sharedPref;
    private TextView textView;
    private ProgressBar progressBar;
    /**
     * Length of the rest in seconds. It sets the timer's starting milliseconds and also the
     * divisor that scales the remaining time to a progress value.
     */
    private int duration;
    private TTSManager ttsManager = null;
    private GifImageView gifImageView;
    /**
     * Set by any control that should halt the countdown. Timers check it on each tick rather than
     * being cancelled directly.
     */
    private boolean isPaused = false;
    /**
     * Set when the screen is being left for good, by an arrow or the exit dialog. Continue clears
     * it together with isPaused.
     */
    private boolean isCanceled = false;
    /**
     * Remaining milliseconds at the last tick that updated the display. It is the starting point
     * for the timer built by the continue button, and it stays 0 until the first such tick.
     */
    private  long timeRemaining = 0;
    private CountDownTimer countDownTimer;

    /**
     * Shown as the title, passed to the detail screen and spoken when a countdown ends or the
     * right arrow is pressed.
     */
    String ejercicioName;

    private AdView mBottomBanner;

    public static final String DEVICE_ID = "90F7571BD35A8779DEA586669D495918";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locking portrait means rotating the device does not recreate the activity, so the
        // running timer and the pause flags are kept.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);
        ejercicio0Name = getResources().getString(R.string.barra_m3_10);
        ejercicioName= getResources().getString(R.string.barra_m3_10);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_10);
        // Asset file name. It is opened below for the GIF view and also handed to the detail
        // screen, which receives the name rather than the bytes.
        ejercicioGif="barra_m3_10.gif";
        ejercicioVideo = "E3_Kr-3FZwE";

        //Exercise title
        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        //GifImageView
        gifImageView = findViewById(R.id.gifImageView);
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            // The whole GIF is read into memory because GifImageView takes its frames as a byte
            // array.
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {

        }
        ImageView ejercicio20 =  findViewById(R.id.ejer20);
        ejercicio20.setImageResource(R.drawable.ic_ejercicios);
        // SRC_IN replaces the icon's colours with the red colour resource while keeping its shape.
        ejercicio20.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), android.graphics.PorterDuff.Mode.SRC_IN);

        ImageView image = (ImageView) findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_12);

        LinearLayout info = (LinearLayout) findViewById(R.id.info);

        // Final copies let the anonymous click listener below capture these values.
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String g = ejercicioGif;
        final String v = ejercicioVideo;

        // Pauses before opening the detail screen. On return, onStart restarts the GIF, but the
        // countdown stays stopped until continue is pressed.
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(Pause_20.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu);
                intent.putExtra("desc", des);
                intent.putExtra("gif", g);
                intent.putExtra("video", v);
                startActivity(intent);
            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        TextView textPause = (TextView) findViewById(R.id.textPausa);
        textPause.setText(R.string.preparate);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Parses to 60, so the countdown lasts 60 seconds.
        duration = Integer.parseInt("60")  ;
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating the bar by 180 degrees makes it fill and drain from the opposite end.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);
        ttsManager = new TTSManager();
        ttsManager.init(this);
        // 60 * 1000 = 60000 ms. The product is computed as an int and then widened to long.
        long milliseconds = duration*1000;

        ImageView buttonDialogTrainingInfo = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonDialogTrainingInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoClase12Entreno7(Pause_20.this);
            }
        });


        // Ticks every 100 ms, so the display and timeRemaining are at most about a tenth of a
        // second behind.
        countDownTimer = new CountDownTimer(milliseconds, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The timer stops itself here, so a pause takes effect within one tick;
                // timeRemaining keeps the value from the tick before.
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    // Integer division truncates: 59950 ms shows 59, and 999 ms shows 0.
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // With duration 60 the divisor is 600, so 60000 ms gives 100, 30000 ms gives
                    // 50 and 599 ms gives 0.
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                }
            }

            @Override
            public void onFinish() {
                // Both preferences default to true, so the whistle and the voice are on unless the
                // user has turned them off.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                if (sharedPref.getBoolean("voz", true)) {
                    String ejercicioName1 = ejercicioName;
                    ttsManager.initQueue(ejercicioName1);
                }
                progressBar.setProgress(0);
                Intent intent = new Intent(Pause_20.this, MainActivity20.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // finishAffinity closes this activity and the ones below it in the task, so back
                // from the next exercise does not return to this pause screen.
                finishAffinity();

            }
        }.start();

        ImageView close =  findViewById(R.id.buttonClose);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog's constructor shows it. Pausing here keeps the countdown from running
                // out while the dialog is open.
                new DialogCerrarRutina(Pause_20.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });
        ImageView shared =  findViewById(R.id.buttonShare);
        shared.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing pauses the countdown so it does not finish while the chooser is on
                // screen.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // The shared text is a fixed link to the app's listing, sent as plain text through
                // the system chooser.
                sendIntent.putExtra(Intent.EXTRA_TEXT,"https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent,"Share with"));
            }
        });

        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (sharedPref.getBoolean("voz", true)) {
                    String weiter = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(weiter);
                }
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Snapshot of the last ticked value. If continue is pressed before any tick has
                // stored one, it is 0 and the new countdown starts from zero.
                long timer = timeRemaining;

                // A new timer is made on every press; the one before is cancelled first, so only
                // one runs.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(timer, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (isPaused || isCanceled) {
                            cancel();
                        }else {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // The divisor still uses the full duration, so the bar keeps its scale
                            // after resuming: 45000 ms remaining gives 75.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        }
                    }

                    @Override
                    public void onFinish() {
                            if (sharedPref.getBoolean("voz", true)) {
                                String ejercicioName1 = ejercicioName;
                                ttsManager.initQueue(ejercicioName1);
                            }
                            progressBar.setProgress(0);
                            Intent intent = new Intent(Pause_20.this, MainActivity20.class);
                            startActivity(intent);
                            overridePendingTransition(0, 0);
                            finishAffinity();
                        }


                }.start();
            }
        });

        ImageView pausa = (ImageView) findViewById(R.id.pausa);
            pausa.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The countdown is not cancelled here. It stops on its next tick when it reads
                    // isPaused.
                    gifImageView.stopAnimation();
                    isPaused = true;
                    if (sharedPref.getBoolean("voz", true)) {
                        String pause = getResources().getString(R.string.sn_pause);
                        // The spoken pause cue uses a string resource, so it follows the device
                        // language.
                        ttsManager.initQueue(pause);
                    }
                }
            });


        ImageView left =  findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both flags are set so the timer cancels itself on its next tick instead of
                // finishing and starting a second activity after this one has left.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    // ejercicio0Name is the text announced when stepping back to MainActivity19.
                    String ejercicio00 = ejercicio0Name;
                    ttsManager.initQueue(ejercicio00);
                }
                Intent intent = new Intent(Pause_20.this, MainActivity19.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // Only finish is used here, unlike the timer's finishAffinity, so activities below
                // this one stay in the task.
                finish();
            }
        });

            ImageView right =  findViewById(R.id.right);
            right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    isPaused = true;
                    isCanceled = true;
                    if (sharedPref.getBoolean("voz", true)) {
                        String ejercicioName01 = ejercicioName;
                        ttsManager.initQueue(ejercicioName01);
                    }
                    Intent intent = new Intent(Pause_20.this, MainActivity20.class);
                    startActivity(intent);
                    overridePendingTransition(0, 0);
                    finish();
                }
            });
        }

        @Override
        protected void onStart () {
            super.onStart();
            // Restarts the GIF whenever the activity becomes visible again, such as after
            // returning from the detail screen. The countdown is not restarted.
            gifImageView.startAnimation();
        }

        @Override
        protected void onStop () {
            super.onStop();
            // Stops the GIF animation while the activity is not visible.
            gifImageView.stopAnimation();
        }

        @Override
        public void onBackPressed () {
            // super is not called, so back opens the exit dialog instead of closing the screen,
            // and the countdown pauses while it is shown.
            new DialogCerrarRutina(this);
            gifImageView.stopAnimation();
            isPaused = true;

        }

        /**
         * Builds and shows the exit dialog in its constructor. No reference is kept, and the
         * listeners act through the enclosing activity's fields and methods.
         */
        private class DialogCerrarRutina {
            private DialogCerrarRutina(Context context) {
                final Dialog dialog = new Dialog(context);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // A cancelable dialog can be closed with back or an outside tap. Like the close
                // and continue buttons, this leaves isPaused set, so the countdown waits for the
                // on-screen continue button.
                dialog.setCancelable(true);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
                ImageView buttonDialogCerrarPause = (ImageView) dialog.findViewById(R.id.buttonCerrar);
                Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
                Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);
                buttonDialogCerrarPause.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                buttonSalir.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Marks the pause as abandoned before leaving, so any timer still ticking
                        // cancels itself rather than opening the next exercise.
                        isCanceled = true;
                        finish();
                        // The routine's overview screen is opened with the application context,
                        // after finish has been requested for this screen.
                        Intent intent = new Intent(getApplicationContext(), Clase12ActivityEntreno7.class);
                        startActivity(intent);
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

        private void setUpBottomBanner () {

            // The request names the same test device as DEVICE_ID.
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("90F7571BD35A8779DEA586669D495918")
                    .build();
            mBottomBanner.loadAd(adRequest);
            // The listener callbacks are empty. Loading and closing an ad do not touch the
            // countdown.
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
        public void onResume () {
            super.onResume();
            // The banner is forwarded the activity's resume, pause and destroy events so it can
            // start, hold and release its work in step with the screen. Each method checks for
            // null first.
            if (mBottomBanner != null) {
                mBottomBanner.resume();
            }
        }

        @Override
        public void onPause () {
            super.onPause();
            if (mBottomBanner != null) {
                mBottomBanner.pause();
            }
        }

        @Override
        public void onDestroy () {
            super.onDestroy();
            if (mBottomBanner != null) {
                mBottomBanner.destroy();
            }
        }

    }
