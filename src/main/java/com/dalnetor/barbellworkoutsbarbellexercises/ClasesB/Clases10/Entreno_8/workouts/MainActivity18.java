/*
 * Runs one timed exercise screen: it shows an animated GIF from the assets, counts down 35 seconds
 * with a progress bar and a seconds label, and then opens Pause_19. A single CountDownTimer field
 * is shared by the first start in onCreate and the continue button, while pause, skip, info, share
 * and close only set isPaused or isCanceled. A running timer's tick sees either flag and cancels
 * itself. timeRemaining keeps the last ticked time so continue can build a new timer from there.
 * Spoken prompts and a whistle are controlled by the preferences voz and pito, both on by default.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_8.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_8.Clase10ActivityEntreno8;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_8.DialogInfoClase10Entreno8;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_8.pause.Pause_18;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_8.pause.Pause_19;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

/**
 * Each timer tick reads isPaused and isCanceled, and the button listeners set them, so these
 * fields act as the only link between the UI and the countdown.
 */
public class MainActivity18 extends AppCompatActivity {
    private GifImageView gifImageView;
    private ProgressBar progressBar;
    private SharedPreferences sharedPref;
    /**
     * Exercise length in seconds. It is used both to build the first timer and to scale
     * milliseconds into the 0–100 progress range.
     */
    private int duration;
    private AdView mBottomBanner;
    private TextView textView;
    private TTSManager ttsManager = null;
    /**
     * Set by pause, info, share, close and back. It is cleared only by the continue button, so a
     * stopped timer stays stopped until the user presses continue.
     */
    private boolean isPaused = false;
    /**
     * Set when the screen is being left by skipping or exiting, so a timer that is still running
     * cancels on its next tick and never reaches onFinish.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last tick that ran unpaused. It is 0 until the first tick, and
     * continue builds its new timer from this value.
     */
    private long timeRemaining = 0;
    /**
     * Replaced on every continue press, and the previous instance is cancelled first, so at most
     * the latest timer keeps ticking.
     */
    private CountDownTimer countDownTimer;
    String ejercicioName;
    String ejercicioNext;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;

    /**
     * Passed to addTestDevice in setUpBottomBanner.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    /**
     * Builds all views and listeners and only then starts the countdown. The tick handlers use
     * textView, progressBar and ttsManager, so these must be assigned before the timer starts.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        /////////////////////////////////////////////////////////////////////////////////////////////////
        //Info de la actividad
        ejercicioName = getResources().getString(R.string.barra_m3_19);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_19);
        ejercicioGif = "barra_m3_19.gif";
        ejercicioVideo = "y5LfrMt0UP0";
        //--------------------------
        ejercicioNext = getResources().getString(R.string.barra_m3_11);
        /////////////////////////////////////////////////////////////////////////////////////////////////

        //set image on txt screen before begin
        ImageView imageView = (ImageView) findViewById(R.id.image);
        imageView.setImageResource(R.drawable.clases_b_10);
        //---------------------------------

        TextView tituloEjercicio = (TextView) findViewById(R.id.titulo);
        tituloEjercicio.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        // The whole GIF asset is read into memory and handed to the view as bytes. If the asset
        // cannot be opened, the exception is ignored and the screen carries on without the
        // animation.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        // These are final copies so the anonymous info listener below can capture them for the
        // detail screen extras.
        final String ex_tit = ejercicioName;
        final String ex_desc = ejercicioDesc;
        final String ex_gif = ejercicioGif;
        final String ex_video = ejercicioVideo;

        ImageView ejer18 = (ImageView) findViewById(R.id.ejer18);
        ejer18.setImageResource(R.drawable.ic_tool_8);

        LinearLayout linearLayoutInfo = (LinearLayout) findViewById(R.id.info);
        // Tapping the info area stops the GIF and pauses the timer before opening the detail
        // screen. Coming back does not resume the countdown, although onStart restarts the GIF.
        linearLayoutInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(getApplicationContext(), DetailActivityClases.class);
                intent.putExtra("titulo", ex_tit);
                intent.putExtra("desc", ex_desc);
                intent.putExtra("gif", ex_gif);
                intent.putExtra("video", ex_video);
                startActivity(intent);
            }
        });


        // This holds the default preferences that the voz and pito checks read below.
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // The length is parsed from the constant text "35", which gives 35 seconds.
        duration = Integer.parseInt("35");


        ImageView info = (ImageView) findViewById(R.id.buttonInfoClases);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoClase10Entreno8(MainActivity18.this);
            }
        });

        //ads________________________________________________________
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();


        // Continue resumes the countdown by starting a fresh timer from timeRemaining, because a
        // cancelled CountDownTimer cannot be restarted.
        final ImageView startPause = (ImageView) findViewById(R.id.continuar);
        startPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // start countdown timer
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                long millisInFuture = timeRemaining;
                // The old timer is cancelled here so that pressing continue while the countdown is
                // running does not leave two timers updating the same views.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(millisInFuture, 100) { // create countdown timer with 100 milliseconds interval
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            // update progress bar
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // This maps the time left onto a 0–100 scale. For example, 17500 ms /
                            // (35 × 10) gives 50, and a full 35000 ms gives 100.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            // update time remaining
                            timeRemaining = millisUntilFinished;
                        } else {
                            cancel();
                        }
                    }

                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();

                // The continue prompt is spoken only when voz is true or not yet set.
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text);
                }
            }
        });

        // Pause only sets the flag after the optional spoken prompt. The timer stops on its next
        // tick, and timeRemaining keeps the last running value.
        final ImageView stop = (ImageView) findViewById(R.id.pausa);
        stop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // stop countdown timer
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }
                isPaused = true;
            }
        });


        ImageView b_left = (ImageView) findViewById(R.id.left);
        b_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags are set before leaving so the running timer cancels itself instead of
                // firing onFinish after this activity has finished.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String pausa = getResources().getString(R.string.pausa);
                    String ejercicios = ejercicioName;
                    ttsManager.initQueue(pausa + ejercicios);
                }
                // Going back opens Pause_18 and announces the current exercise's name, while the
                // forward button announces the next one.
                Intent intent = new Intent(getApplicationContext(), Pause_18.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        // Skipping forward works like a finished countdown minus the whistle and progress reset:
        // it announces the next exercise and opens Pause_19.
        ImageView b_rigth = (ImageView) findViewById(R.id.right);
        b_rigth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String pausa = getResources().getString(R.string.pausa);
                    String ejercicios = ejercicioNext;
                    ttsManager.initQueue(pausa + ejercicios);
                }
                Intent intent = new Intent(getApplicationContext(), Pause_19.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });


        ImageView cerrar = (ImageView) findViewById(R.id.buttonClose);
        cerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing opens a confirmation dialog and pauses. Choosing to continue in that
                // dialog only dismisses it, so the timer stays stopped.
                new DialogCerrarRutina(MainActivity18.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        //ShareApp
        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(sharingIntent, "Share with"));
            }
        });


        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating the bar 180 degrees draws it mirrored, so it shrinks toward the other side as
        // progress falls from 100 to 0.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        // The voice manager is set up here, before the first timer, and is reused by every spoken
        // prompt on this screen.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // With duration 35 this gives 35000 ms, ticking every 100 ms.
        long millisInFuture = duration * 1000; // 1 second = 1000 milliseconds
        countDownTimer = new CountDownTimer(millisInFuture, 100) { // create countdown timer with 100 milliseconds interval
            public void onTick(long millisUntilFinished) {
                // Apart from continue, a timer is never stopped directly from outside. Pausing or
                // cancelling only sets a flag, and this tick then cancels the timer within about
                // one 100 ms interval. Until that happens, timeRemaining keeps the last value seen
                // while running.
                if (!isPaused && !isCanceled) {
                    // update progress bar
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // As in the continue timer, 35000 ms left maps to 100 and 3500 ms left maps to
                    // 10.
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    // update time remaining
                    timeRemaining = millisUntilFinished;
                } else {
                    cancel();
                }
            }

            public void onFinish() {
                // reset progress bar and move on to the next exercise
                onCountdownFinish();
            }
        }.start();

    }
    /**
     * The GIF animation follows visibility: it starts in onStart and stops in onStop. The
     * countdown is not tied to these calls.
     */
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

    /**
     * Back does not leave directly. It shows the same exit confirmation as the close button and
     * pauses the countdown.
     */
    @Override
    public void onBackPressed() {
        new DialogCerrarRutina(MainActivity18.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * This shows the exit confirmation. The constructor builds and displays the dialog, so
     * creating an instance is all a caller needs to do.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // The dialog can also be dismissed with back or by tapping outside, which leaves the
            // countdown paused, the same as choosing to continue.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttoncerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);


            buttoncerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });



            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Setting isCanceled makes any still-running timer cancel itself rather than
                    // call onCountdownFinish and open Pause_19 after the workout screen has
                    // opened.
                    isCanceled = true;
                    Intent intent = new Intent(getApplicationContext(), Clase10ActivityEntreno8.class);
                    startActivity(intent);
                    dialog.dismiss();
                    finish();
                }
            });

            // Continue only closes the dialog. The user must still press the continue button to
            // resume the countdown.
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
     * Called from the timer's onFinish when the countdown runs out unpaused. It resets the bar,
     * plays the whistle if pito allows, announces the next exercise if voz allows, and then
     * replaces this screen with Pause_19 without a transition animation.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }
        // show next activity intent
        if (sharedPref.getBoolean("voz", true)) {
            String pausa = getResources().getString(R.string.pausa);
            String ejercicios = ejercicioNext;
            ttsManager.initQueue(pausa + ejercicios);
        }

        Intent intent = new Intent(MainActivity18.this, Pause_19.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    //ads
    private void setUpBottomBanner() {
        // Loads the bottom banner with the test device registered. The listener's callbacks are
        // empty, so loading has no effect on the rest of the screen.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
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
    /**
     * The ad view's resume, pause and destroy follow this activity's lifecycle, each guarded
     * against the banner not having been found.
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
