/*
 * Runs a 60-second rest countdown before the next exercise, showing that exercise's title and
 * animation and then opening the next workout screen. The countdown, the pause and continue
 * controls and every other control share two flags and the last remaining time. Setting either
 * flag makes the running timer cancel itself on its next tick. Continue clears the flags and
 * starts a fresh timer from the saved time. Left and right skip straight to the previous or next
 * workout screen. Close and back open an exit dialog.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_11.pause;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_11.Clase9ActivityEntreno11;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_11.DialogInfoClase9Entreno11;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_11.workouts.MainActivity18;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_11.workouts.MainActivity19;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_19 extends AppCompatActivity {

    /**
     * Registered as a test device on each banner ad request built in setUpBottomBanner.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    private TTSManager ttsManager = null;
    private TextView textView;
    private ProgressBar progressBar;
    /**
     * Rest length in seconds; the tick handlers also divide by it to scale the progress bar.
     */
    private int duration;
    /**
     * Set by the pause, info, share, close and back controls, and cleared only by continue. While
     * true, the next tick cancels the running timer.
     */
    private boolean isPaused = false;
    /**
     * Set when the screen is being left for another one, so a pending tick stops the timer instead
     * of updating views.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last honoured tick, and the starting length of the timer that
     * continue creates.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    private SharedPreferences sharedPref;
    String ejercicioName;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioDesc;
    private AdView mBottomBanner;
    /**
     * The previous exercise's title, spoken only when the left control goes back to it.
     */
    String ejercicio0Name;
    private GifImageView gifImageView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Locked to portrait, so a rotation never recreates the activity and restarts the
        // countdown.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        // Both titles come from string resources; only ejercicioName is shown and passed to the
        // detail screen.
        ejercicio0Name = getResources().getString(R.string.barra_m9_7);
        ejercicioName = getResources().getString(R.string.barra_m9_10);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m9_10);
        ejercicioGif = "barra_m9_10.gif";
        ejercicioVideo = "ochDgxyniyw";

        TextView tituloEjercicio = findViewById(R.id.titulo);
        tituloEjercicio.setText(ejercicioName);


        gifImageView = findViewById(R.id.gifImageView);

        try {
            // Reads the whole GIF asset into memory for the view. If the asset cannot be read, the
            // animation stays empty and the rest of the screen still works.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();

        } catch (IOException e) {
        }

        ImageView ejer19 = findViewById(R.id.ejer19);
        ejer19.setImageResource(R.drawable.ic_ejercicios);
        ejer19.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView imageViewRep = findViewById(R.id.image);
        imageViewRep.setImageResource(R.drawable.clases_b_09);

        // Final copies so the anonymous click listener below can capture them.
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String g = ejercicioGif;
        final String v = ejercicioVideo;

        LinearLayout infoEjercicio = findViewById(R.id.info);

        infoEjercicio.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                gifImageView.stopAnimation();
                // Opening the details also freezes the countdown. Coming back restarts only the
                // animation (onStart), and the timer waits for continue.
                isPaused = true;

                Intent info = new Intent(Pause_19.this, DetailActivityClases.class);
                info.putExtra("titulo", titu);
                info.putExtra("desc", des);
                info.putExtra("gif", g);
                info.putExtra("video", v);

                startActivity(info);
            }

        });

        mBottomBanner = findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        TextView textPausa = findViewById(R.id.textPausa);

        textPausa.setText(R.string.preparate);

        // The rest length is fixed here rather than read from the preferences opened just below.
        String strTime1 = "60";

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        duration = Integer.parseInt(strTime1);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotated half a turn so the bar appears to drain from the opposite side as progress
        // falls.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        ttsManager = new TTSManager();
        ttsManager.init(this);

        // 60 seconds gives 60000 ms, ticking every 100 ms.
        long millisInFuture = duration * 1000;

        final ImageView info = findViewById(R.id.buttonInfoClases);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();

                isPaused = true;
                // The info dialog pauses the countdown the same way as the pause control.
                new DialogInfoClase9Entreno11(Pause_19.this);
            }
        });

        // Timer
        countDownTimer = new CountDownTimer(millisInFuture, 100) {

            @Override
            public void onTick(long millisUntilFinished) {

                // Flags are checked on every tick, so pause, skip or exit take effect within about
                // 100 ms, and the stopped tick leaves timeRemaining unchanged.
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    // Integer division truncates, so at 59999 ms the label shows 59 and it reads 0
                    // during the last second.
                    textView.setText("" + millisUntilFinished / 1000);

                    // Divides by duration*10 = 600, so 60000 ms gives 100 and 30000 ms gives 50,
                    // running down toward 0.
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);

                    // Saved only on honoured ticks, so continue resumes from the last value shown,
                    // within 100 ms.
                    timeRemaining = millisUntilFinished;
                }
            }

            // Reached only if no control stopped the timer. It plays the cues and then moves on to
            // the next workout screen.
            @Override
            public void onFinish() {

                // Both sound preferences default to on when the user has never set them.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }


                if (sharedPref.getBoolean("voz", true)) {
                    String toSpeak = ejercicioName;
                    ttsManager.initQueue(toSpeak);
                }

                // Clears the bar, since the last tick before finishing usually leaves a small
                // nonzero value.
                progressBar.setProgress(0);
                Intent nextScreen = new Intent(Pause_19.this, MainActivity19.class);
                startActivity(nextScreen);
                overridePendingTransition(0, 0);
                // finishAffinity also closes the activities below this one in the task, so going
                // back from the next screen does not return to this rest.
                finishAffinity();
            }
        }.start();

        ImageView buttonClose2Sec5 = findViewById(R.id.buttonClose);

        buttonClose2Sec5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The dialog opens and the countdown is flagged to stop. Only the dialog's exit
                // button leaves the screen; dismissing it keeps the countdown paused until
                // continue.
                new DialogCerrarRutina(Pause_19.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView buttonShare = findViewById(R.id.buttonShare);

        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Sharing pauses the countdown because the chooser covers the screen; it stays
                // paused on return until continue.
                Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                intent.setType("text/plain");

                intent.putExtra(android.content.Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");

                startActivity(Intent.createChooser(intent, "Share with"));
            }
        });

        ImageView continuar = findViewById(R.id.continuar);
        // Both flags are cleared before the new timer starts; otherwise its first tick would
        // cancel it straight away.
        continuar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {


                // Speaks a resume cue when voice is enabled, before the animation and the timer
                // restart.
                if (sharedPref.getBoolean("voz", true)) {
                    String toSpeak = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(toSpeak);
                }

                gifImageView.startAnimation();

                isPaused = false;
                isCanceled = false;

                // This timer picks up from the value saved by the last tick. Both flags were
                // cleared just before, so it keeps running until another control sets them again
                // or continue replaces it.
                if (countDownTimer != null) {
                    // Stops any timer still running, so repeated presses never leave two timers
                    // updating the same views and each opening the next screen.
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(timeRemaining, 100) {

                    @Override
                    public void onTick(long millisUntilFinished) {

                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText("" + millisUntilFinished / 1000);

                            // Same scaling as the first timer: the divisor is based on the full
                            // duration, not timeRemaining, so the bar carries on from where it
                            // stopped.
                            int progress2 = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress2);

                            timeRemaining = millisUntilFinished;
                        }
                    }

                    @Override
                    public void onFinish() {

                        if (sharedPref.getBoolean("voz", true)) {
                            String toSpeak = ejercicioName;
                            ttsManager.initQueue(toSpeak);
                        }

                        progressBar.setProgress(0);
                        Intent nextScreen = new Intent(Pause_19.this, MainActivity19.class);
                        startActivity(nextScreen);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                }.start();


            }
        });

        // Pausing only sets the flag; the actual stop happens in the next timer tick.
        final ImageView pausa = findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String toSpeak = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(toSpeak);
                }
            }
        });
        final ImageView irAtras = findViewById(R.id.left);
        irAtras.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags stop the timer before this screen finishes, so it cannot also fire
                // onFinish and open the next screen.
                isPaused = true;
                isCanceled = true;


                if (sharedPref.getBoolean("voz", true)) {
                    String toSpeak = ejercicio0Name;
                    ttsManager.initQueue(toSpeak);
                }


                // Goes back to the previous exercise's workout screen. finish (not finishAffinity)
                // closes only this rest screen.
                Intent nextScreen = new Intent(Pause_19.this, MainActivity18.class);
                startActivity(nextScreen);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        final ImageView breakSkip = findViewById(R.id.right);
        breakSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skips the remaining rest: the timer is stopped the same way as going back, and
                // the next exercise is announced and opened at once.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String toSpeak = ejercicioName;
                    ttsManager.initQueue(toSpeak);
                }

                Intent nextScreen = new Intent(Pause_19.this, MainActivity19.class);
                startActivity(nextScreen);
                overridePendingTransition(0, 0);
                finish();
            }
        });

    }

    /**
     * Exit confirmation used by the close control and the back key. The countdown is already
     * paused when it appears.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(final Context c) {

            final Dialog dialog = new Dialog(c);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so tapping outside or pressing back only dismisses it, like its close
            // and continue buttons.
            dialog.setCancelable(true);

            // The transparent window background lets the custom layout's own shape show instead of
            // the default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonClose2Sec5 = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            buttonClose2Sec5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {

                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {

                    // Flags the timer to stop, then finishes this screen and opens the workout
                    // overview.
                    isCanceled = true;
                    finish();
                    startActivity(new Intent(getApplicationContext(), Clase9ActivityEntreno11.class));

                }
            });

            // Dismissing does not restart the countdown; the user still has to press continue.
            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {

                    dialog.dismiss();
                }
            });

            dialog.show();

        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the animation whenever the screen becomes visible again, e.g. after the detail
        // screen or share chooser. The countdown does not restart here.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the animation while the screen is hidden.
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {

        // super is not called, so the back key never closes the screen directly; it opens the exit
        // dialog and pauses the countdown.
        new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Requests the banner ad once from onCreate. The listener's callbacks are empty, so load
     * results do not affect the screen.
     */
    private void setUpBottomBanner() {
        final AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mBottomBanner.loadAd(adRequest);
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
            }


            @Override
            public void onAdClosed() {
                // Code to be executed when the user is about to return
                // to the app after tapping on an ad.
            }
        });
    }

    /**
     * Called when leaving the activity
     */
    @Override
    public void onPause() {
        super.onPause();
        // The null check covers the case where the banner view was never found in the layout.
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    /**
     * Called when returning to the activity
     */
    @Override
    public void onResume() {
        super.onResume();
        // Mirrors onPause so the banner resumes when the screen returns to the foreground.
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    /**
     * Called before the activity is destroyed
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            // Releases the banner when the activity is destroyed.
            mBottomBanner.destroy();
        }
    }

}
