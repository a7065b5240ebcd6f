/*
 * Runs one timed exercise of a giant-set workout: it loads the exercise name, description, GIF and
 * video id, plays the GIF from assets and counts down 35 seconds on a text view and a progress
 * bar. The isPaused and isCanceled flags are shared by every button and by the timer, and a
 * running timer cancels itself on its next tick once either flag is set, while timeRemaining keeps
 * the last ticked value for continue to resume from. When the countdown ends or the right arrow is
 * pressed the screen moves to Pause_18, the left arrow goes to Pause_17, and the close dialog
 * returns to Clase3ActivityNivel_3. Spoken prompts depend on the "voz" preference and the end
 * whistle on "pito", both on by default.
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_3.pause.Pause_17;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_3.pause.Pause_18;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity17 extends AppCompatActivity {


    private GifImageView gifImageView;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;
    private ProgressBar progressBar;
    private TextView textView;
    private int duration;
    private TTSManager ttsManager = null;
    /**
     * Set by pause, info, share and close so the running timer stops at its next tick; continue
     * clears it.
     */
    private boolean isPaused = false;
    /**
     * Set when the screen is being left (arrows, exit), so a timer still ticking cancels itself
     * instead of updating views.
     */
    private boolean isCanceled = false;
    private SharedPreferences sharedPref;

    /**
     * Passed to addTestDevice in setUpBottomBanner.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    private AdView mBottomBanner;


    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_giantset);

        ejercicioName = getResources().getString(R.string.barra_m3_4);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_4);
        ejercicioGif = "barra_m3_4.gif";
        ejercicioVideo = "QTMg2_gVyXU";
        ejercicioNext = getResources().getString(R.string.barra_m3_10);

        ImageView imageView = (ImageView) findViewById(R.id.image);
        imageView.setImageResource(R.drawable.clases_b_03);

        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();

        } catch (IOException ex) {

        }

        // Copies the exercise data into final locals so the info click handler below can put them
        // in its intent extras.
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        ImageView ejer17 = (ImageView) findViewById(R.id.ejer17);
        ejer17.setImageResource(R.drawable.ic_tool_8);

        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(MainActivity17.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu);
                intent.putExtra("desc", des);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);

            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Length of the countdown in seconds; the timers multiply it by 1000 for milliseconds and
        // by 10 for the progress divisor.
        duration = Integer.parseInt("35");

        ImageView buttonInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoGiantSet(MainActivity17.this);

            }
        });


        // ADBANNER
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();


        ImageView buttonstart = (ImageView) findViewById(R.id.continuar);
        buttonstart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Also clears isCanceled, so continue works again even after the exit dialog set
                // it and was then dismissed by another button.
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // Resumes from the last remaining time, not the full duration. Each press of
                // continue makes a new timer and cancels any still running, so only one calls
                // onCountdownFinish.
                if (timer != null) {
                    timer.cancel();
                }
                // If no tick has stored a value yet, timeRemaining is still its initial 0 and that
                // is the length the new timer is given.
                timer = new CountDownTimer(timeRemaining, 100) {

                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Same percentage formula as the first timer in onCreate.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        }

                    }

                    @Override
                    public void onFinish() {

                        onCountdownFinish();

                    }

                };
                timer.start();

                if (sharedPref.getBoolean("voz", true)) {
                    String weitermachen = getResources().getString(R.string.sn_weiter);
                    // ttsManager is assigned later in onCreate, but before any click can be
                    // handled, so it is set when this runs.
                    ttsManager.initQueue(weitermachen);
                }

            }
        });

        ImageView buttonpausa = (ImageView) findViewById(R.id.pausa);
        buttonpausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //Pausa el GIF
                gifImageView.stopAnimation();

                //Activar los voces y sonidos
                if (sharedPref.getBoolean("voz", true)) {
                    String pausa = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(pausa);
                }

                // Only the flag is set here; the timer stops on its next tick, and timeRemaining
                // keeps the last value for continue.
                isPaused = true;

            }
        });

        ImageView buttonleft = (ImageView) findViewById(R.id.left);
        buttonleft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both flags are set so the timer cannot reach onCountdownFinish and open a second
                // pause screen after this one.
                isPaused = true;
                isCanceled = true;

                //Activar las voces y el sonido
                if (sharedPref.getBoolean("voz", true)) {
                    String weiter = getResources().getString(R.string.pausa);
                    String ejercicio = ejercicioName;
                    // Speaks the pause string followed by the current exercise name, since the
                    // left arrow leads to the pause before this exercise.
                    ttsManager.initQueue(weiter + ejercicio);
                }

                Intent intent = new Intent(MainActivity17.this, Pause_17.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // Finishing removes this screen from the back stack, so going back from the pause
                // screen does not return to a stale countdown.
                finish();

            }
        });


        ImageView buttonright = (ImageView) findViewById(R.id.right);
        buttonright.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isPaused = true;
                isCanceled = true;

                //Activar las voces y el sonido
                if (sharedPref.getBoolean("voz", true)) {
                    String weiter = getResources().getString(R.string.pausa);
                    // Uses the next exercise name, matching the Pause_18 screen this button opens.
                    String ejercicio = ejercicioNext;
                    ttsManager.initQueue(weiter + ejercicio);
                }

                Intent intent = new Intent(MainActivity17.this, Pause_18.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });


        ImageView buttonsalir = (ImageView) findViewById(R.id.buttonClose);
        buttonsalir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog is shown before the flags change; the timer stops on its next tick
                // while the dialog is open.
                new DialogCerrarRutina(MainActivity17.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView share = (ImageView) findViewById(R.id.buttonShare);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused = true;

                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Share with"));
            }
        });


        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotated 180 degrees so the bar is drawn reversed as its value falls from full toward
        // zero.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);


        // Created after the click handlers are registered; no handler can run before onCreate
        // returns, so none sees it null.
        ttsManager = new TTSManager();
        ttsManager.init(this);


        // First run of the countdown, using the full duration: 35 * 1000 = 35000 ms, ticking every
        // 100 ms.
        timer = new CountDownTimer((long) (duration * 1000), 100) {

            @Override
            public void onTick(long millisUntilFinished) {
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    // Integer division truncates, so 34950 ms shows as 34.
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // Divides by duration * 10, which is 350 for 35 seconds, giving the percent of
                    // time left: 35000 ms gives 100, 17500 ms gives 50.
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    // Saved on every tick so continue can resume from the last value shown rather
                    // than from the start.
                    timeRemaining = millisUntilFinished;

                }

            }

            @Override
            public void onFinish() {

                onCountdownFinish();
            }

        };
        timer.start();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the GIF when the screen comes back into view, such as after the detail screen;
        // the countdown stays stopped until continue is pressed.
        gifImageView.startAnimation();
    }


    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {

        // Back does not close the screen directly; it opens the exit confirmation and pauses like
        // the close button.
        new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Milliseconds left at the last tick; 0 until the first tick stores a value.
     */
    private long timeRemaining = 0;
    /**
     * The timer now running; continue cancels it before replacing it so only one timer reaches
     * onFinish.
     */
    private CountDownTimer timer;


    /**
     * Shared end path for a countdown that runs out, doing the same voice prompt and move to
     * Pause_18 as the right arrow, plus the optional whistle.
     */
    private void onCountdownFinish() {
        // Sets the bar to empty because the last tick can leave it above zero when the time runs
        // out between ticks.
        progressBar.setProgress(0);

        if (sharedPref.getBoolean("pito", true)) {
            // Uses the application context for the whistle, since this activity finishes right
            // after.
            SoundPool.playWhistle(this.getApplicationContext());
        }

        if (sharedPref.getBoolean("voz", true)) {
            String weiter = getResources().getString(R.string.pausa);
            String ejercicio = ejercicioNext;
            ttsManager.initQueue(weiter + ejercicio);
        }

        Intent intent = new Intent(MainActivity17.this,Pause_18.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        // Finishing after starting Pause_18 keeps this screen off the back stack.
        finish();
    }

    private void setUpBottomBanner() {
        // Builds the request with the test device id and starts the banner load; the listener
        // callbacks below do nothing.
        AdRequest adRequest = (new AdRequest.Builder()).addTestDevice(DEVICE_ID).build();
        mBottomBanner.loadAd(adRequest);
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
        // The null checks cover lifecycle calls made while mBottomBanner is not yet assigned.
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
     * Builds and shows the exit confirmation in its constructor, so callers create it only for
     * that side effect and keep no reference.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so back or a touch outside dismisses it like the close and continue
            // buttons, leaving the workout paused.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            ImageView buttonClose = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);
            buttonClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stops any ticking timer before leaving, so it cannot finish later and open a
                    // pause screen.
                    isCanceled = true;
                    // Returns to the level's workout list and finishes this screen.
                    startActivity(new Intent(getApplicationContext(), Clase3ActivityNivel_3.class));
                    dialog.dismiss();
                    finish();
                }
            });
            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only dismisses; the countdown stays paused until the continue button on the
                    // screen is pressed.
                    dialog.dismiss();
                }
            });

            dialog.show();

        }
    }

}
