/*
 * Runs one timed exercise screen in a superset sequence: it loads an animated GIF from assets,
 * counts down 35 seconds on a progress bar and timer text, and on finish or an arrow press hands
 * off to a pause screen. The flags isPaused and isCanceled are shared by every handler and both
 * timers: setting either makes the running timer cancel itself on its next tick. The resume button
 * then starts a fresh timer from timeRemaining. Spoken cues and the whistle play only when the
 * "voz" and "pito" preferences are on, and both default to true. The banner ad pauses, resumes and
 * is destroyed along with the activity.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_2.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_2.Clase3ActivityNivel_2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_2.DialogInfoSuperSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_2.pause.Pause_23;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_2.pause.Pause_24;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity23 extends AppCompatActivity {

    /**
     * Passed to addTestDevice in setUpBottomBanner so that this device gets test ads instead of
     * live ones.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    private ProgressBar progressBar;
    private TextView textView;
    private TTSManager ttsManager = null;
    private SharedPreferences sharedPref;
    private int duration;
    /**
     * Set by every handler that halts the exercise; read on each tick, so the timer stops within
     * about one 100 ms interval.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving the screen, so a timer that is still scheduled stops instead of updating
     * views on a finished activity.
     */
    private boolean isCanceled = false;
    /**
     * Last millisUntilFinished seen by a tick, and the start value for the timer the resume button
     * creates. It stays 0 until the first tick runs.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;

    private AdView mBottomBanner;

    private GifImageView gifImageView;

    /**
     * Name, description, GIF asset name and video id of the current exercise; the info screen
     * receives all four.
     */
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;

    /**
     * Name of the following exercise, spoken when moving forward either by the right arrow or when
     * the countdown ends.
     */
    String ejercicioNext;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);


        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_clase_ejercicio_superset);

        ejercicioName = getResources().getString(R.string.barra_m3_10);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_10);
        ejercicioGif = "barra_m3_10.gif";
        ejercicioVideo = "E3_Kr-3FZwE";

        ejercicioNext = getResources().getString(R.string.barra_m3_20);



        ((ImageView) findViewById(R.id.image)).setImageResource(R.drawable.clases_b_03);

        ((TextView) findViewById(R.id.titulo)).setText(ejercicioName);

        // The GIF is read from assets as raw bytes and fed to the view. If the asset cannot be
        // opened, the view is left without an animation and the screen still works.
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        byte[] bytes = null;
        try {
            bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException e) {}


        // Final copies so the anonymous click listener below can capture them.
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String g = ejercicioGif;
        final String v = ejercicioVideo;

        ((ImageView) findViewById(R.id.ejer23)).setImageResource(R.drawable.ic_tool_8);

        ((LinearLayout) findViewById(R.id.info)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                gifImageView.stopAnimation();
                // Pausing here keeps the countdown from running on while the detail screen is
                // open; the user resumes with the resume button.
                isPaused = true;

                Intent detailScreen = new Intent(MainActivity23.this, DetailActivityClases.class);

                detailScreen.putExtra("titulo", titu);
                detailScreen.putExtra("desc", des);
                detailScreen.putExtra("gif", g);
                detailScreen.putExtra("video", v);

                startActivity(detailScreen);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Exercise length in seconds; timers run duration * 1000 ms and the progress divisor is
        // derived from it.
        duration = Integer.parseInt("35");

        ((ImageView) findViewById(R.id.buttonInfoClases)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused = true;

                // The dialog is shown from inside its own constructor, so creating it is enough.
                new DialogInfoSuperSet(MainActivity23.this);
            }
        });


        // Set Up Bottom Banner
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        ((ImageView) findViewById(R.id.continuar)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.startAnimation();

                isPaused = false;
                isCanceled = false;

                // A new timer starts from the last saved remaining time. The earlier timer has
                // usually cancelled itself on a tick once isPaused was set; any timer still
                // running is cancelled first, so only one runs.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(timeRemaining, 100) {

                    public void onTick(long millisUntilFinished) {

                        if (isPaused || isCanceled) {

                            cancel();
                        } else {

                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Maps remaining time onto 100..0: the divisor is 35 * 10 = 350, so
                            // 35000 ms gives 100, 17500 ms gives 50, and 349 ms gives 0.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        }
                    }

                    public void onFinish() {

                        onCountdownFinish();
                    }

                }.start();

                // ttsManager is assigned later in onCreate, but this handler can only fire after
                // onCreate returns, so by then it is set.
                if (sharedPref.getBoolean("voz", true)) {

                    String text = getResources().getString(R.string.sn_weiter);

                    ttsManager.initQueue(text);
                }
            }
        });

        ((ImageView) findViewById(R.id.pausa)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();

                if (sharedPref.getBoolean("voz", true)) {

                    String text = getResources().getString(R.string.sn_pause);

                    ttsManager.initQueue(text);
                }

                // timeRemaining keeps its value from the last tick, so resuming continues from
                // roughly where the pause happened.
                isPaused = true;


            }
        });


        ((ImageView) findViewById(R.id.left)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isPaused = true;
                // Both flags are set before finish so the current timer cancels on its next tick
                // rather than calling onCountdownFinish.
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {

                    String text = getResources().getString(R.string.pausa) + ejercicioName;
                    ttsManager.initQueue(text);
                }

                // Goes back to the pause screen before this exercise, with no transition
                // animation, and closes this one.
                Intent intent = new Intent(MainActivity23.this, Pause_23.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ((ImageView) findViewById(R.id.right)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {

                    String text = getResources().getString(R.string.pausa) + ejercicioNext;
                    ttsManager.initQueue(text);
                }

                // Goes forward to the pause screen before the next exercise, the same target that
                // onCountdownFinish uses.
                Intent intent = new Intent(MainActivity23.this, Pause_24.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ((ImageView) findViewById(R.id.buttonClose)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The exit dialog only shows a confirmation. The GIF and timer are halted here, so
                // they stay stopped if the user chooses to keep going.
                new MainActivity23.DialogCerrarRutina(MainActivity23.this);

                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ((ImageView) findViewById(R.id.buttonShare)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                gifImageView.stopAnimation();
                isPaused = true;

                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareBody = "https://play.google.com/store/apps/details?id="+ "com.dalnetor.barbellworkoutsbarbellexercises";
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Share with"));
            }
        });

        // These views must be assigned before the timer below starts, because its first tick
        // writes to them.
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressBar.setRotation(180f);
        textView = (TextView) findViewById(R.id.timer);
        // Created after the click listeners are registered but before any of them can run.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // The first run starts from the full duration (35000 ms, ticking every 100 ms). The tick
        // logic matches the timer the resume button builds.
        countDownTimer = new CountDownTimer(duration * 1000, 100) {

            public void onTick(long millisUntilFinished) {

                if (isPaused || isCanceled) {

                    cancel();
                } else {

                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // progressBar is rotated 180 degrees above, so this shrinking value is drawn
                    // from the opposite end.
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
    protected void onStart()
    {
        super.onStart();

        // Restarts the GIF each time the screen becomes visible, whatever isPaused holds.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop()
    {
        super.onStop();

        // Stops the GIF while the screen is not visible; the countdown is governed only by the
        // flags.
        gifImageView.stopAnimation();
    }

    //Ventana de aviso antes de salir
    @Override
    public void onBackPressed() {

        // Back does not leave directly. It opens the exit confirmation and pauses the exercise,
        // and leaving happens only through that dialog's exit button.
        new MainActivity23.DialogCerrarRutina(MainActivity23.this);


        gifImageView.stopAnimation();

        isPaused = true;
    }

    /**
     * Inner class so its buttons can set isCanceled and finish the enclosing activity.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {

            final Dialog dialog1 = new Dialog(context);
            dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so back or a tap outside dismisses it like the close icon. The exercise
            // stays paused until the resume button is pressed.
            dialog1.setCancelable(true);
            dialog1.getWindow().setBackgroundDrawable(
                    new ColorDrawable(Color.TRANSPARENT));
            dialog1.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView) dialog1
                    .findViewById(R.id.buttonCerrar);

            Button buttonSalir = (Button) dialog1
                    .findViewById(R.id.buttonSalir);

            Button buttonContinuar = (Button) dialog1
                    .findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    dialog1.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Stops any timer still scheduled before returning to the class overview
                    // screen and finishing this one.
                    isCanceled = true;
                    startActivity(new Intent(getApplicationContext(), Clase3ActivityNivel_2.class));
                    dialog1.dismiss();
                    finish();

                }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                      // Only closes the dialog; isPaused stays true, so the user still has to
                      // press resume.
                      dialog1.dismiss();

                }
            });

            dialog1.show();
        }
    }

    /**
     * Runs when a timer reaches zero without being cancelled. It empties the bar, plays the cues
     * allowed by the preferences, then moves forward to the next pause screen the same way the
     * right arrow does.
     */
    private void onCountdownFinish() {

        progressBar.setProgress(0);

        if (sharedPref.getBoolean("pito", true)) {

            SoundPool.playWhistle(getApplicationContext());
        }

        if (sharedPref.getBoolean("voz", true)) {

            String text = getResources().getString(R.string.pausa) + ejercicioNext;
            ttsManager.initQueue(text);
        }

        Intent intent = new Intent(MainActivity23.this, Pause_24.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * Builds an ad request with the test device and loads it into the bottom banner. The listener
     * overrides do nothing.
     */
    private void setUpBottomBanner() {

        // Request for Ads
        AdRequest adRequest = new AdRequest.Builder()

                // Add a test device to show Test Ads
                .addTestDevice(DEVICE_ID)
                .build();
        // Load ads into Banner Ads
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

        // The banner's pause, resume and destroy calls follow the activity's own lifecycle
        // callbacks. The null checks cover callbacks reached before onCreate assigned the banner.
        if (mBottomBanner!= null)
            mBottomBanner.resume();
    }

    @Override
    public void onPause() {
        super.onPause();

        if (mBottomBanner != null)
            mBottomBanner.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mBottomBanner != null)
            mBottomBanner.destroy();
    }
}
