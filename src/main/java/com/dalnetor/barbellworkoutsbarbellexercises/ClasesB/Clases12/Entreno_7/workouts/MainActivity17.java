/*
 * Runs one timed exercise screen in a barbell workout: it shows the exercise title, a looping GIF
 * from assets and a countdown of 35 seconds. The countdown drives a progress bar and a seconds
 * label, and stores the time left in timeRemaining so that pausing and continuing can restart it
 * from there. Pause, info, close and back set isPaused, and the timer's next tick then cancels it.
 * When the countdown ends, or the right arrow is pressed, the screen opens Pause_18. The left
 * arrow opens Pause_17. Voice prompts, the whistle and an ad banner depend on shared preferences
 * and lifecycle calls.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_7.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_7.Clase12ActivityEntreno7;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_7.DialogInfoClase12Entreno7;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_7.pause.Pause_17;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_7.pause.Pause_18;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

/**
 * Every handler below runs on the UI thread and shares the isPaused, isCanceled and timeRemaining
 * fields with the running timer, so changing one flag changes how the next tick behaves.
 */
public class MainActivity17 extends AppCompatActivity {

    /**
     * This is created near the end of onCreate. Button handlers use it only after a click, so they
     * never see it as null.
     */
    private TTSManager ttsManager = null;
    /**
     * This is passed to the ad request as a test device ID.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    private AdView mBottomBanner;

    /**
     * The timer reads this on each tick. Once it is true, the next tick cancels the timer instead
     * of updating the display.
     */
    private boolean isPaused = false;
    /**
     * This has the same effect on ticks as isPaused. It is set only on paths that leave the
     * screen, and it is cleared again by the continue button.
     */
    private boolean isCanceled = false;
    private ProgressBar progressBar;
    private TextView textView;
    /**
     * This holds the last millisUntilFinished seen while running. The continue button uses it as
     * the length of the new timer, so a pause followed by a continue picks up where the display
     * stopped.
     */
    private long timeRemaining = 0;
    /**
     * This always points to the most recently created timer, so the continue button can cancel it
     * before it makes a new one.
     */
    private CountDownTimer countDownTimer;

    private GifImageView gifImageView;
    private SharedPreferences sharedPref;
    /**
     * This is the exercise length in seconds. It is used both for the first timer's length and as
     * the divisor that scales milliseconds to progress.
     */
    private int duration;

    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    /**
     * This is the text spoken after the "pausa" prompt when moving on, both from the right arrow
     * and when the countdown ends.
     */
    String ejercicioNext;
    String ejercicioVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName = this.getResources().getString(R.string.barra_m3_7);
        ejercicioDesc = this.getResources().getString(R.string.Desc_barra_m3_7);
        ejercicioGif = "barra_m3_7.gif";
        ejercicioVideo = "0DKT1f5h0wM";
        // The next-exercise label is read from the same string resource as the current exercise
        // name.
        ejercicioNext = this.getResources().getString(R.string.barra_m3_7);

        // Define las imagenes por clases
        ImageView img = (ImageView)findViewById(R.id.image);
        img.setImageResource(R.drawable.clases_b_12);

        TextView titulo = (TextView)findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        // The GIF bytes are read whole from the assets folder and handed to the view. If the file
        // cannot be opened, the view is left empty and the screen still works.
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        InputStream is = null;
        try {
            is = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(is);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
            // sin gif si no se puede cargar
        }

        // These are final copies so that the anonymous click listener below can capture them.
        final String title = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;


        // Imagen de los Ejercicios

        ImageView ejer17 = (ImageView)findViewById(R.id.ejer17);
        ejer17.setImageResource(R.drawable.ic_tool_8);

        LinearLayout info = (LinearLayout)findViewById(R.id.info);
        // Opening the detail screen pauses the timer and the animation first. Coming back does not
        // resume them, so the user has to press continue.
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                gifImageView.stopAnimation();
                isPaused = true;

                Intent intent = new Intent(MainActivity17.this, DetailActivityClases.class);
                intent.putExtra("titulo", title);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });


        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        String durationString = "35";
        // This parses to 35 seconds, which gives a first timer of 35000 ms.
        duration = Integer.parseInt(durationString);

        // Button de info
        ImageView buttonInfoClases = (ImageView)findViewById(R.id.buttonInfoClases);
        // This only pauses and opens the info dialog. The dialog object is not kept, so it is
        // never referenced again.
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                DialogInfoClase12Entreno7 dialogInfoClase = new DialogInfoClase12Entreno7(MainActivity17.this);
            }
        });

        // Prepare BottomBanner banner.
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        // Request for ads.
        setUpBottomBanner();

        // Button continuar
        ImageView SiguientSerie = (ImageView)findViewById(R.id.continuar);
        // This resumes the workout by building a new timer from timeRemaining. For example, if the
        // user paused at 20400 ms, the new timer runs 20400 ms, ticking every 100 ms.
        SiguientSerie.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                long millisInFuture = timeRemaining;
                long countDownInterval = 100;
                // A fresh timer is started on every press. The old one is cancelled first, so only
                // one runs.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(millisInFuture, countDownInterval) {
                    public void onTick(long millisUntilFinished) {
                        // A tick after a pause or cancel stops the timer from inside, so pausing
                        // takes effect within one 100 ms interval while timeRemaining keeps the
                        // last running value.
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Milliseconds are scaled so that the full duration maps to 100. With
                            // duration 35, the divisor is 350, so 35000 ms gives 100, 17500 gives
                            // 50 and 349 gives 0.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        } else {
                            this.cancel();
                        }
                    }

                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();
                // Voice prompts are on unless the "voz" preference has been set to false.
                if(sharedPref.getBoolean("voz", true)) {
                    String resume = MainActivity17.this.getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(resume);
                }
            }

        });

        // Button pausa
        ImageView pausa = (ImageView)findViewById(R.id.pausa);
        // This pauses only by setting the flag. The timer object stays until its next tick cancels
        // it.
        pausa.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    String pausa = MainActivity17.this.getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(pausa);
                }
                isPaused = true;
            }
        });

        // Button left
        ImageView Left = (ImageView)findViewById(R.id.left);
        // Both flags are set before leaving, so a tick that arrives before finish completes
        // cancels the timer rather than updating the view.
        Left.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                if(sharedPref.getBoolean("voz", true)) {
                    String pausa = MainActivity17.this.getResources().getString(R.string.pausa);
                    ttsManager.initQueue(pausa + ejercicioName);
                }
                Intent intent = new Intent(MainActivity17.this, Pause_17.class);
                startActivity(intent);
                // Passing zeros turns off the transition animation, and finish keeps this screen
                // out of the back stack.
                overridePendingTransition(0, 0);
                finish();
            }
        });

        // Button right
        ImageView Right = (ImageView)findViewById(R.id.right);
        // This skips ahead the same way the countdown's natural end does: it opens Pause_18, but
        // without the whistle.
        Right.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                if(sharedPref.getBoolean("voz", true)) {
                    String pausa = MainActivity17.this.getResources().getString(R.string.pausa);
                    ttsManager.initQueue(pausa + ejercicioNext);
                }
                Intent intent = new Intent(MainActivity17.this, Pause_18.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        // Button Close
        ImageView ButtonCerrar = (ImageView)findViewById(R.id.buttonClose);
        // This shows the close dialog and pauses, but it does not leave. Whether to leave is
        // decided by the dialog's buttons.
        ButtonCerrar.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {

                new DialogCerrarRutina(MainActivity17.this);
                gifImageView.stopAnimation();
                isPaused = true;

            }
        });

        // Button shared
        ImageView ButtonShared = (ImageView)findViewById(R.id.buttonShare);
        // This pauses, then offers the app's store link as plain text through the system chooser.
        ButtonShared.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent,"Share with"));
            }
        });

        // cuenta regresiva
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating the bar by 180 degrees makes it drain from the opposite side as progress falls
        // from 100 to 0.
        progressBar.setRotation(180);

        textView = (TextView) findViewById(R.id.timer);


        // Init Text to Speech
        ttsManager = new TTSManager();
        // TTS starts before the first timer so that later voice prompts have an engine to queue
        // on.
        ttsManager.init(MainActivity17.this);

        // cuenta regresiva
        long millisInFuture = duration * 1000;
        long countDownInterval = 100;
        // This is the initial countdown, started straight away for duration * 1000 ms. Its tick
        // logic is the same as the continue button's timer.
        countDownTimer = new CountDownTimer(millisInFuture, countDownInterval) {
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                } else {
                    this.cancel();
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
        // The animation is restarted whenever the screen becomes visible, whatever the pause
        // state.
        gifImageView.startAnimation();
    }


    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    /**
     * Back is taken over without calling super, so it opens the close dialog instead of finishing
     * the activity.
     */
    @Override
    public void onBackPressed() {
        new DialogCerrarRutina(MainActivity17.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * This is reached from the timer's onFinish. It sets the bar to 0, since the last tick can
     * leave a small value, and then moves to the following pause screen.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);
        // The whistle plays unless the "pito" preference has been set to false.
        if(sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(this.getApplicationContext());
        }
        if(sharedPref.getBoolean("voz", true)) {
            String pausa = MainActivity17.this.getResources().getString(R.string.pausa);
            ttsManager.initQueue(pausa + ejercicioNext);
        }
        Intent intent = new Intent(MainActivity17.this, Pause_18.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    private void setUpBottomBanner() {
        // Request for banner
        AdRequest request = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        // The listener is attached after loadAd is called. Its callbacks are empty, so the
        // banner's visibility is left to the layout.
        mBottomBanner.loadAd(request);

        // Set ad listener.
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Bottom banner is visible now.
            }

            @Override
            public void onAdClosed() {
                // User returned to app
            }
        });
    }

    /** Called when returning to the activity */
    @Override
    public void onResume() {
        // The banner is null-checked because these lifecycle methods only forward to it.
        super.onResume();
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    /** Called when leaving the activity */
    @Override
    public void onPause() {
        // Pausing the activity pauses the ad view but not the workout timer.
        super.onPause();
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    /** Called before the activity is destroyed */
    @Override
    public void onDestroy() {
        // The banner is destroyed here. The countdown timer is not touched in this method.
        super.onDestroy();
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }


    // Cuadro de diálogo de close
    private class DialogCerrarRutina {

        /**
         * Creating this object builds and shows the dialog straight away. Callers drop the
         * reference, and the dialog is reached only through its own listeners.
         */
        private DialogCerrarRutina(Context context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Tapping outside or pressing back dismisses the dialog, the same as the close icon
            // and the continue button. None of these clears isPaused.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Marks the timer cancelled so it will not fire onFinish and open the next
                    // exercise after leaving.
                    isCanceled = true;
                    // This returns to the workout's class screen and finishes this one, so back
                    // will not come here.
                    Intent p = new Intent(getApplicationContext(),Clase12ActivityEntreno7.class);
                    startActivity(p);
                    dialog.dismiss();
                    finish();
                }
            });

            // This only dismisses the dialog. The timer stays stopped until the continue button on
            // the screen is pressed.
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
