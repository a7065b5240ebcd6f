/*
 * A countdown rest screen of 60 seconds, shown before exercise 24 of this workout. It shows the
 * exercise title and a looping GIF, counts down in text and on a progress bar, and at zero gives
 * an optional whistle and spoken name before it opens MainActivity24. The buttons and the
 * countdown timer share two flags, isPaused and isCanceled. Buttons set the flags, and the running
 * timer checks them on each tick and cancels itself. The timeRemaining field lets the resume
 * button start a fresh timer from where the old one stopped. The arrow buttons jump straight to
 * MainActivity23 or MainActivity24, and the close button or back opens an exit dialog.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_7.pause;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.PorterDuff;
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_7.workouts.MainActivity23;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_7.workouts.MainActivity24;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class Pause_24 extends AppCompatActivity {

    /**
     * Registered as a test device on every ad request built in setUpBottomBanner.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    /**
     * Spoken by the left arrow; it is loaded from the same string resource as ejercicioName.
     */
    String ejercicio0Name;
    String ejercicioName;
    String ejercicioDesc;
    /**
     * Asset file name, read as raw bytes into the GIF view and also passed to the detail screen.
     */
    String ejercicioGif;
    String ejercicioVideo;

    private SharedPreferences sharedPref;

    private ProgressBar progressBar;
    /**
     * Rest length in seconds, used both to size the timer and as the divisor in the progress
     * calculation.
     */
    private int duration;
    private TextView textView;
    private TTSManager ttsManager = null;
    /**
     * Set by any button that halts the countdown; the timer's next tick sees it and cancels that
     * timer.
     */
    private boolean isPaused = false;
    /**
     * Also set when leaving the screen, so a timer that has not yet cancelled itself never reaches
     * onFinish and opens the next exercise a second time.
     */
    private boolean isCanceled = false;
    private GifImageView gifImageView;
    private AdView mBottomBanner;
    /**
     * Last millisecond count a running tick stored, and the length the resume button gives its new
     * timer. It stays 0 until the first tick runs.
     */
    private long timeRemaining = 0;
    /**
     * Holds the current timer so that resuming can cancel it before replacing it.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locked to portrait in code, whatever the device orientation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicio0Name = getResources().getString(R.string.barra_m3_14);
        ejercicioName = getResources().getString(R.string.barra_m3_14);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_14);
        ejercicioGif = "barra_m3_14.gif";
        ejercicioVideo = "c1yUntywnEM";

        ((TextView)findViewById(R.id.titulo)).setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // The whole asset is read into memory because the GIF view takes a byte array; if the file
        // cannot be opened, the view is left empty and no error is shown.
        try {
            InputStream inputStream = this.getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ignored) {
        }

        ImageView ic_ejer24 = (ImageView) findViewById(R.id.ejer24);
        ic_ejer24.setImageResource(R.drawable.ic_ejercicios);
        // SRC_IN keeps the icon's shape but paints it entirely in colorRojo.
        ic_ejer24.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN );

        ImageView image = (ImageView) findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_12);

        // Local copies captured by the info listener below, sent as the extras titulo, desc, gif
        // and video.
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Halts the GIF and the countdown before the detail screen opens; the countdown
                // resumes only through the continue button.
                gifImageView.stopAnimation();
                isPaused = true;

                Intent intent = new Intent(Pause_24.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);

            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        TextView textPausa = (TextView)findViewById(R.id.textPausa);
        textPausa.setText(R.string.preparate);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Fixed at 60 here, so the timer below gets 60 * 1000 = 60000 ms.
        String durationText = "60";
        duration = Integer.parseInt(durationText);

        progressBar = (ProgressBar)findViewById(R.id.progressBar);
        // Turning the bar 180 degrees makes it shrink from the opposite end as progress falls.
        progressBar.setRotation(180);

        this.textView = (TextView)findViewById(R.id.timer);

        ttsManager = new TTSManager();
        // Initialised before the timer and listeners, which all queue speech through this manager.
        ttsManager.init(this);

        // The product is computed in int and then widened, which is exact for small durations such
        // as 60.
        final long milliseconds = duration*1000;

        ImageView ic_info = (ImageView) findViewById(R.id.buttonInfoClases);
        ic_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // The flag alone stops the countdown: the timer cancels itself on its next tick,
                // and timeRemaining keeps the value from the last tick.
                isPaused = true;

                DialogInfoClase12Entreno7 infoClase12Entreno7 = new DialogInfoClase12Entreno7(Pause_24.this);
            }
        });

        // Requests a tick every 100 ms so the text and bar update smoothly and timeRemaining stays
        // close to the true value.
        countDownTimer = new CountDownTimer(milliseconds, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                if  (!isPaused && !isCanceled) {
                    // Integer division truncates, so 59999 ms shows as 59.
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // Gives the percentage of time left: with duration 60 the divisor is 600, so
                    // 60000 ms gives 100 and 30000 ms gives 50.
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                } else {
                    // Because the timer cancels itself here, pausing takes effect at the next tick
                    // rather than at once.
                    cancel();
                }
            }

            @Override
            public void onFinish() {
                // Both sound settings default to on when the user has never changed them.
                Boolean silbato = sharedPref.getBoolean("pito",true);
                if (silbato){SoundPool.playWhistle(getApplicationContext());}

                Boolean voz = sharedPref.getBoolean("voz",true);
                if (voz){ String siguienteEjercicio = ejercicioName;
                    ttsManager.initQueue(siguienteEjercicio);
                }

                progressBar.setProgress(0);

                Intent intent = new Intent(Pause_24.this, MainActivity24.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // Finishes this screen and the activities below it in the task that share its
                // affinity, so MainActivity24 becomes the base of what remains.
                finishAffinity();

            }
        }.start();
        
        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the dialog also pauses the countdown; dismissing it does not restart the
                // timer.
                Pause_24.DialogCerrarRutina dialogCloseRutina = new Pause_24.DialogCerrarRutina( Pause_24.this);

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

                // The share action sends the app's store page as plain text through the system
                // chooser.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);

                String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                sendIntent.setType("text/plain");

                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        ImageView ic_continuar = (ImageView) findViewById(R.id.continuar);
        ic_continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){

                // Announces the resume before the animation and flags are reset.
                Boolean voz = sharedPref.getBoolean("voz",true);
                if (voz){
                    String preaudio = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(preaudio);
                }

                gifImageView.startAnimation();
                isPaused = false;
                isCanceled= false;

                // Resuming starts a new timer from the last recorded remaining time instead of
                // restarting the old one. Any timer still running is cancelled first, so only one
                // runs.
                long time = timeRemaining;
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // This replacement timer has the same tick logic as the first, and it in turn
                // cancels itself when paused or cancelled again.
                countDownTimer = new CountDownTimer(time, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if  (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        } else {
                            cancel();
                        }
                    }

                    @Override
                    public void onFinish() {
                        // At zero it checks only the voice setting before announcing the next
                        // exercise, then follows the same navigation as the first timer.
                        if (sharedPref.getBoolean("voz", true)) {
                            String siguienteEjercicio = ejercicioName;
                            ttsManager.initQueue(siguienteEjercicio);
                        }
                        progressBar.setProgress(0); // Progress bar completed
                        Intent intent = new Intent(Pause_24.this, MainActivity24.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                }.start();
            }
        });

        ImageView pause = (ImageView) findViewById(R.id.pausa);
        pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){
                // Stops the GIF and flags the pause, then says the pause prompt if voice is on.
                gifImageView.stopAnimation();
                isPaused = true;

                Boolean voz = sharedPref.getBoolean("voz",true);
                if (voz){
                    String preaudio = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(preaudio);
                }
            }
        });

        ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){
                isPaused = true;
                // Setting isCanceled along with isPaused keeps the running timer from later
                // reaching onFinish after this screen has moved on.
                isCanceled = true;

                Boolean voz = sharedPref.getBoolean("voz",true);
                if (voz){ String leftRepetition = ejercicio0Name;
                    ttsManager.initQueue(leftRepetition);
                }
                Intent intent = new Intent(Pause_24.this, MainActivity23.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // Uses finish rather than finishAffinity, so only this screen closes before
                // MainActivity23 shows.
                finish();
            }
        });

        ImageView right = (ImageView) findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){
                isPaused = true;
                // Skips the rest of the countdown and goes straight to the next exercise, without
                // the whistle.
                isCanceled = true;

                Boolean voz = sharedPref.getBoolean("voz",true);
                if (voz){ String nextRepetition = ejercicioName;
                    ttsManager.initQueue(nextRepetition);
                }
                Intent intent = new Intent(Pause_24.this, MainActivity24.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The animation runs only while the screen is visible: it restarts in onStart and stops in
        // onStop.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back never closes the screen directly; it opens the exit dialog
        // and pauses the countdown.
        Pause_24.DialogCerrarRutina dialogCloseRutina = new Pause_24.DialogCerrarRutina( Pause_24.this);

        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * A wrapper whose constructor builds and shows the exit dialog; the object itself keeps no
     * state after construction.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(final Context context){
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Tapping outside the dialog or pressing back dismisses it like the close icon does,
            // and the countdown stays paused.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick (View v){
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Flags the countdown as cancelled before the screen is finished, so no
                    // pending tick can open the next exercise; then it returns to the
                    // Clase12ActivityEntreno7 screen.
                    isCanceled = true;
                    finish();
                    startActivity(new Intent(getApplicationContext(), Clase12ActivityEntreno7.class));
                }

            });

            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismisses only; the countdown stays paused until the continue icon on the
                    // main screen is pressed.
                    dialog.dismiss();
                }

            });
            dialog.show();}
    }

    private void setUpBottomBanner() {
        AdRequest request = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        // The listener is attached after loadAd is called, and both of its callbacks are empty.
        mBottomBanner.loadAd(request);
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
     * The banner's pause, resume and destroy follow the activity lifecycle; each call is guarded
     * in case the view was not found in the layout.
     */
    public void onResume() {
        super.onResume();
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

    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }
}
