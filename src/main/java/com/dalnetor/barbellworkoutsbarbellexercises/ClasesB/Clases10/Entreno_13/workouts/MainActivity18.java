/*
 * Runs one timed exercise in a workout sequence. It shows the exercise title, a looping GIF read
 * from the app assets and a 35-second countdown with a progress bar. When the countdown ends it
 * plays cues and moves on to the Pause_19 screen. The pause, resume, skip, info, share and close
 * controls share two flags, isPaused and isCanceled, which every timer tick checks before
 * cancelling itself, plus timeRemaining, which ticks record so that resume can start a new timer
 * from that point. Whistle and spoken cues are each gated by a default-shared-preferences boolean
 * ("pito", "voz") that defaults to true. A bottom banner ad is loaded in onCreate and follows the
 * activity's resume, pause and destroy calls.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_13.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_13.Clase10ActivityEntreno13;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_13.DialogInfoClase10Entreno13;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_13.pause.Pause_18;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_13.pause.Pause_19;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity18 extends AppCompatActivity {

    private GifImageView gifImageView;

    private AdView mBottomBanner;

    /**
     * Exercise length in seconds; the timers use it times 1000 for milliseconds and times 10 as
     * the progress divisor, so changing it keeps both consistent.
     */
    private int duration;
    private ProgressBar progressBar;
    private TextView textView;
    private TTSManager ttsManager = null;
    private SharedPreferences sharedPref;
    /**
     * Set by pause, info, share, close and back; while true, the next tick cancels the running
     * timer instead of updating the UI.
     */
    private boolean isPaused = false;
    /**
     * Set by the skip arrows and by the exit button; it stops ticks the same way, and resume
     * clears it again.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last completed tick; resume starts its new timer from this
     * value.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;

    /**
     * Display data for the current exercise; ejercicioNext is only spoken, as the name announced
     * when moving forward.
     */
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;

    /**
     * Passed to the ad request builder as a test device id in setUpBottomBanner.
     */
    public final static String DEVICE_ID= "909C44E06BAB2C488046C83D2BE2CDF1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Portrait is fixed, so the layout and the timer state are not rebuilt by rotation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName = getResources().getString(R.string.barra_m6_7);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m6_7);
        ejercicioGif = "barra_m6_7.gif";
        ejercicioVideo = "6ziWZDfg4no";

        ejercicioNext = getResources().getString(R.string.barra_m6_9);

        ImageView image = findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_10);

        TextView txt_name = findViewById(R.id.titulo);
        txt_name.setText(ejercicioName);

        gifImageView = findViewById(R.id.gifImageView);

        // If the GIF asset cannot be opened or read, the IOException is caught and the view is
        // left without an animation; the rest of onCreate still runs.
        byte[] bytes = null;
        try {
            bytes = IOUtils.toByteArray(this.getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {

        }

        // Final copies of the exercise fields, captured by the info listener and sent as extras to
        // the detail screen.
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        ImageView imagen = findViewById(R.id.ejer18);
        imagen.setImageResource(R.drawable.ic_tool_8);

        LinearLayout info = findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the detail screen pauses both the GIF and the timer; nothing resumes
                // them on return except the continue button.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent i = new Intent(MainActivity18.this, DetailActivityClases.class);
                i.putExtra("titulo", titulo);
                i.putExtra("desc", desc);
                i.putExtra("gif", gif);
                i.putExtra("video", video);
                startActivity(i);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Yields 35, so the first timer below runs for 35000 ms.
        duration = Integer.parseInt("35");

        ImageView buttonInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                DialogInfoClase10Entreno13 mDialog = new DialogInfoClase10Entreno13(MainActivity18.this);
            }
        });

        // ************************************************** ANUNCIO *************************************************************************************
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();


        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Local copy of the field, taken at click time; the tick below writes back through
                // MainActivity18.this because this local hides the field name.
                long timeRemaining = MainActivity18.this.timeRemaining;
                // The previous timer is cancelled so two timers never tick at once after repeated
                // presses of continue.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(timeRemaining, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Same percentage as the first timer, based on the full duration, e.g.
                            // 17500 ms left / 350 = 50, so a resumed bar continues from where it
                            // stopped.
                            final int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            MainActivity18.this.timeRemaining = millisUntilFinished;
                        }
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                };
                countDownTimer.start();

                // ttsManager is created later in onCreate, but this listener can only run after
                // onCreate returns, so it is set by then.
                if (sharedPref.getBoolean("voz", true)) {
                    String weiter = MainActivity18.this.getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(weiter);
                }
            }
        });

        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    String pause = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(pause);
                }
                // The timer is not cancelled here; it cancels itself on its next tick, within
                // about 100 ms, keeping timeRemaining at the last value it stored.
                isPaused = true;
            }
        });

        ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags are set so the running timer stops at its next tick even though the
                // activity finishes right after.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String pause = getResources().getString(R.string.pausa);
                    String nombre = ejercicioName;
                    // Speaks the pause phrase followed by the current exercise's name; the right
                    // arrow speaks the next exercise's name instead.
                    ttsManager.initQueue(pause + nombre);
                }
                Intent intent = new Intent(MainActivity18.this, Pause_18.class);
                startActivity(intent);
                // Passing 0, 0 suppresses the transition animation, and finish removes this screen
                // from the back stack.
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView right = (ImageView) findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skips forward to the same Pause_19 screen that a finished countdown opens.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String pause = getResources().getString(R.string.pausa);
                    String nombre = ejercicioNext;
                    ttsManager.initQueue(pause + nombre);
                }
                Intent intent = new Intent(MainActivity18.this, Pause_19.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog shows itself in its constructor, so the returned object is not kept.
                DialogCerrarRutina mDialog = new DialogCerrarRutina(MainActivity18.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Opens a chooser to share the app's store link as plain text.
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotated so the bar empties from the opposite side as progress falls toward 0.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        ttsManager = new TTSManager();
        ttsManager.init(this);

        // Counts down the exercise time, updating the timer text and the progress bar
        countDownTimer = new CountDownTimer(duration * 1000, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    // Integer division shows whole seconds, e.g. 34950 ms displays "34".
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // Progress is the remaining share in percent: 35000 / 350 = 100 at the start,
                    // falling toward 0.
                    final int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                }
            }

            @Override
            public void onFinish() {
                onCountdownFinish();
            }
        };
        // The countdown starts as soon as the screen opens; there is no initial paused state.
        countDownTimer.start();

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts only the GIF; the timer stays as the flags leave it.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back does not leave directly; it pauses and asks for confirmation through the same
        // dialog as the close button.
        DialogCerrarRutina mDialog = new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Inner class so its listeners can set the activity's isCanceled and call startActivity and
     * finish on it.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            // A transparent window background lets the custom layout draw its own shape.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            // Closing or continuing only dismisses; the timer stays paused until the continue
            // button on the main screen is pressed.
            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stops the timer before leaving, so no later tick or finish callback opens
                    // the rest screen.
                    isCanceled = true;
                    // Returns to the Entreno 13 routine screen and finishes this one.
                    startActivity(new Intent(getApplicationContext(), Clase10ActivityEntreno13.class));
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

    /**
     * Called by either timer's onFinish; it sets the bar to 0 explicitly, since the last tick may
     * have left it just above 0.
     */
    private void onCountdownFinish() {

        progressBar.setProgress(0);

        // Whistle and voice are independent; with both preferences off, the screen just changes.
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }
        if (sharedPref.getBoolean("voz", true)) {
            String pause = getResources().getString(R.string.pausa);
            String nombre = ejercicioNext;
            ttsManager.initQueue(pause + nombre);
        }
        // Same target and transition as the right arrow, so finishing and skipping forward lead to
        // the same place.
        Intent intent = new Intent(this, Pause_19.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    // ********************************************************************************************************************************************************************************************************************************************
    // ************************************************** VISUALIZAR ANUNCIO ****************************************************************************************************************************************************
    // ********************************************************************************************************************************************************************************************************************************

    private void setUpBottomBanner(){

        // Builds a request that marks the configured device as a test device before loading the
        // banner.
        AdRequest adBannerRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        mBottomBanner.loadAd(adBannerRequest);
        // Both callbacks are empty, so load and close events have no effect here.
        mBottomBanner.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded() {
            }
            @Override
            public void onAdClosed() {
            }
        });
    }

    public void onResume() {
        super.onResume();
        // Guards against a missing banner view; the ad is resumed and paused along with the
        // activity.
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    public void onPause() {
        super.onPause();
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the banner when the activity is destroyed, including after the finish calls
        // above.
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }
}
