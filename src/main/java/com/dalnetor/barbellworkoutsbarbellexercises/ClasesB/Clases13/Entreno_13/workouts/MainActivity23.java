/*
 * Runs one timed exercise screen of a workout sequence. It loads the exercise title, description
 * and animated GIF from resources and assets, then starts a 35-second countdown that drives a text
 * timer and a progress bar. The pause and play buttons share the isPaused, isCanceled and
 * timeRemaining fields with the countdown, so a paused timer cancels itself and play rebuilds it
 * from the saved remainder. When the countdown ends or the skip arrows are pressed, spoken cues
 * are queued if enabled, a pause screen is opened and this activity is finished.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_13.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_13.Clase13ActivityEntreno13;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_13.DialogInfoClase13Entreno13;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_13.pause.Pause_23;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_13.pause.Pause_24;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

/**
 * Screen for a single exercise. Ad, timer, speech and preference state live in fields so that the
 * click listeners and timer callbacks created in onCreate can reach them.
 */
public class MainActivity23 extends AppCompatActivity{

    private AdView mBottomBanner;
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    private SharedPreferences sharedPref;

    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;

    private GifImageView gifImageView;
    private ProgressBar progressBar;
    private int duration;
    private TextView textView;

    private TTSManager ttsManager = null;
    /**
     * When set, the next timer tick cancels the running countdown instead of updating the display.
     */
    private boolean isPaused = false;
    /**
     * Set when the user leaves through the arrows or the exit dialog; a tick that sees it also
     * cancels the timer.
     */
    private boolean isCanceled = false;
    /**
     * Last millisecond value shown by a live tick; the play button restarts the countdown from
     * this value.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        // The spoken "next" name is also read here, and both skip and finish paths append it to
        // the pause phrase.
        ejercicioName = this.getResources().getString(R.string.barra_m6_10);
        ejercicioDesc = this.getResources().getString(R.string.Desc_barra_m6_10);
        ejercicioGif = "barra_m6_10.gif";
        ejercicioVideo = "2UcTzFrPGJ0";
        ejercicioNext = this.getResources().getString(R.string.barra_m6_10);


        ImageView image = (ImageView) this.findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_13);

        TextView titulo = (TextView) this.findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView =  (GifImageView) findViewById(R.id.gifImageView);


        // Reads the whole GIF asset into memory before handing it to the view. If the asset cannot
        // be opened, the exception is ignored and the screen runs without animation.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        // Final local copies let the anonymous listener below pass the current strings as extras
        // to the detail screen.
        final String titulo_ejercicio = ejercicioName;
        final String desc_ejercicio = ejercicioDesc;
        final String gif_ejercicio = ejercicioGif;
        final String video_ejercicio = ejercicioVideo;


        ImageView ejer = (ImageView) this.findViewById(R.id.ejer23);
        ejer.setImageResource(R.drawable.ic_tool_8);

        final LinearLayout detail = (LinearLayout) this.findViewById(R.id.info);
        // Opening the detail screen stops the GIF and marks the countdown paused, so the timer
        // halts on its next tick while the user reads.
        detail.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(MainActivity23.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo_ejercicio);
                intent.putExtra("desc", desc_ejercicio);
                intent.putExtra("gif", gif_ejercicio);
                intent.putExtra("video", video_ejercicio);
                startActivity(intent);

            }
        });


        // The preferences "voz" (spoken cues) and "pito" (whistle) are read from here later, and
        // both default to true when unset.
        sharedPref = PreferenceManager
                .getDefaultSharedPreferences(this);
        String value = "35";
        // Countdown length in seconds. It also scales the progress bar: dividing milliseconds by
        // duration*10 maps the full time to 100.
        duration = (Integer.parseInt(value));


       ImageView info = (ImageView) this.findViewById(R.id.buttonInfoClases);
        // Shows the info dialog and pauses the countdown in the same way as opening the detail
        // screen.
        info.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                new DialogInfoClase13Entreno13(MainActivity23.this);

            }});





        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        ImageView play = (ImageView) this.findViewById(R.id.continuar);
            // Resume works by replacing the timer rather than restarting it, because a canceled
            // CountDownTimer is not reused here; any previous instance is canceled first so two
            // timers never tick together.
            play.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    gifImageView.startAnimation();
                    isPaused = false;
                    isCanceled = false;


                    long time = timeRemaining;
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    // New timer for the saved remainder, ticking every 100 ms with the same tick
                    // and finish logic as the first timer in onCreate.
                    countDownTimer = new CountDownTimer(time, 100) {
                        @Override
                        public void onTick(long millisUntilFinished) {

                            if (!isPaused && !isCanceled ) {
                                textView.setText(String.valueOf(millisUntilFinished / 1000));
                                int progress = (int) (millisUntilFinished / (duration * 10));
                                progressBar.setProgress(progress);
                                timeRemaining = millisUntilFinished;
                            }


                            else    {

                                this.cancel();
                            }

                        }
                        @Override
                        public void onFinish() {
                            onCountdownFinish();
                        }
                    }; countDownTimer.start();


                    // ttsManager is created later in onCreate, but this listener only runs after
                    // onCreate has returned, so it is already set.
                    if (sharedPref.getBoolean("voz", true)) {
                        String text = getResources().getString(R.string.sn_weiter);
                        ttsManager.initQueue(text);

                    }

                }
            });

        ImageView pause = (ImageView) this.findViewById(R.id.pausa);
            // Pausing only sets a flag; the running timer notices it within about 100 ms on its
            // next tick and cancels itself, leaving timeRemaining at the last shown value.
            pause.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    gifImageView.stopAnimation();

                    if (sharedPref.getBoolean("voz", true)) {
                        String text = getResources().getString(R.string.sn_pause);
                        ttsManager.initQueue(text);


                    }

                    isPaused = true;

                }
            });


        ImageView left = (ImageView)this.findViewById(R.id.left);
            // Goes back to the previous pause screen. Setting both flags first stops the timer's
            // ticks, and finish() removes this screen from the back stack.
            left.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    isPaused = true;
                    isCanceled = true;

                    if (sharedPref.getBoolean("voz", true)) {
                        String text = getResources().getString(R.string.pausa);
                        String name = ejercicioName;
                        ttsManager.initQueue(text + name);


                    }
                    Intent intent = new Intent(MainActivity23.this, Pause_23.class);
                    startActivity(intent);
                    overridePendingTransition(0, 0);
                    finish();

                }
            });


        ImageView right = (ImageView)this.findViewById(R.id.right);
            // Skips ahead to the following pause screen without waiting for the countdown, the
            // same destination that onCountdownFinish uses.
            right.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    isPaused = true;
                    isCanceled = true;

                    if (sharedPref.getBoolean("voz", true)) {
                        String text = getResources().getString(R.string.pausa);
                        String name = ejercicioNext;
                        ttsManager.initQueue(text + name);


                    }
                    Intent intent = new Intent(MainActivity23.this, Pause_24.class);
                    startActivity(intent);
                    overridePendingTransition(0, 0);
                    finish();

                }
            });



        ImageView buttonClose = (ImageView) this.findViewById(R.id.buttonClose);
        // Asks whether to leave the routine. The dialog is shown from its constructor, so the
        // created object is not kept.
        buttonClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                final MainActivity23 activity = MainActivity23.this;

                new DialogCerrarRutina(activity);
                gifImageView.stopAnimation();
                isPaused = true;



            }});


        ImageView buttonSharePrg = (ImageView) this.findViewById(R.id.buttonShare);
        // Opens the system share chooser with a plain-text store link, pausing the exercise first.
        buttonSharePrg.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                String text = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                sendIntent.putExtra(Intent.EXTRA_TEXT, text);
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));

            }});


        progressBar = (ProgressBar) this.findViewById(R.id.progressBar);
        // Rotating 180 degrees makes the bar drain from the opposite side as progress drops from
        // 100 toward 0.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        // Speech is initialised here, before the first timer starts, so any spoken cue from a
        // listener finds the manager ready.
        ttsManager = new TTSManager();
        ttsManager.init(this);


        // 35 s gives 35000 ms. The first tick shows about 34 (integer division of 34900/1000) and
        // progress 34900/350 = 99; at 17500 ms, progress is 50.
        int milisegundos = duration * 1000;
        countDownTimer = new CountDownTimer(milisegundos, 100) {
            @Override
            public void onTick(long millisUntilFinished) {

                // Only a live, unpaused timer updates the display and timeRemaining. Otherwise it
                // cancels itself, and the play button must build a new timer.
                if (!isPaused && !isCanceled ) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                }

                else {
                    this.cancel();
                }
            }

            @Override
            public void onFinish() {
                // Called when the full time elapses without being canceled by a tick.
                onCountdownFinish();
            }
        }; countDownTimer.start();


    }


    @Override
    protected void onStart() {
        // Restarts the GIF whenever the screen becomes visible again, such as after returning from
        // the detail screen.
        super.onStart();
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    /**
     * Back does not leave directly; it shows the same exit dialog as the close button and pauses
     * the exercise.
     */
    public void onBackPressed() {
        final MainActivity23 activity = MainActivity23.this;
        new DialogCerrarRutina(activity);
        gifImageView.stopAnimation();
        isPaused = true;

    }


    /**
     * Ends the exercise: it clears the bar, plays the whistle and speaks the next exercise if
     * those preferences are on, then replaces this screen with the following pause screen.
     */
    private void onCountdownFinish() {

        progressBar.setProgress(0);

        if  (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());

        }

        if (sharedPref.getBoolean("voz", true)) {
            String text = getResources().getString(R.string.pausa);
            String name = ejercicioNext;
            ttsManager.initQueue( text + name);

        }


        Intent intent = new Intent(MainActivity23.this, Pause_24.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * Builds an ad request that registers DEVICE_ID as a test device, then loads it into the
     * bottom banner. The attached listener callbacks do nothing.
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
        // Resume ad
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pause ad
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroy ad
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }

    }


    /**
     * Inner class so its buttons can reach the activity's flags, startActivity and finish.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {
            // The dialog can be dismissed by touching outside it or by pressing back, because it
            // is cancelable; either way the countdown stays paused.
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonClose = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);


            buttonClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closing or continuing only dismisses the dialog. The countdown is not
                    // restarted, so the user resumes with the play button.
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stops further timer ticks, returns to the routine screen and finishes this
                    // activity so back does not return to the exercise.
                    isCanceled = true;
                    Intent intent = new Intent(getApplicationContext(), Clase13ActivityEntreno13.class);
                    startActivity(intent);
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
}
