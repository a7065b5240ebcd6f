/*
 * Runs one timed exercise screen of a workout sequence. It shows an animated GIF from the app's
 * assets and counts down a fixed number of seconds on a rotated progress bar and a timer text,
 * then moves on to a pause screen. The shared flags isPaused and isCanceled control the countdown:
 * click handlers only set them, and the timer's own tick callback cancels itself once either is
 * set. That tick leaves timeRemaining at its last value, so the resume button can build a fresh
 * timer from it. Finishing, skipping forward or skipping back each may speak a cue, start a pause
 * activity without a transition animation, and finish this one.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_7.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_7.Clase9ActivityEntreno7;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_7.DialogInfoClase9Entreno7;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_7.pause.Pause_15;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_7.pause.Pause_16;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity15 extends AppCompatActivity {

    // BANNER
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    /**
     * Bottom ad banner; its pause, resume and destroy calls follow this activity's lifecycle.
     */
    private AdView mBottomBanner;

    String           ejercicioGif;
    String           ejercicioVideo;
    String           ejercicioName;
    String           ejercicioDesc;

    /**
     * Name of the following exercise, spoken when the countdown ends or the user skips forward.
     */
    String ejercicioNext;

    private GifImageView gifImageView;

    private SharedPreferences sharedPref;

    /**
     * Exercise length in seconds. It sets both the initial timer length and the divisor that turns
     * remaining milliseconds into progress.
     */
    private int duration;

    private ProgressBar progressBar;
    private TextView    textView;
    private TTSManager ttsManager = null;
    /**
     * Set by every handler that interrupts the exercise. The running timer notices it on its next
     * tick and cancels itself; only the resume button clears it.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving the screen, so a tick that still arrives stops the timer instead of
     * updating the views.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last tick that ran while neither flag was set; the resume button
     * starts its new timer from this value.
     */
    private long timeRemaining = 0;
    /**
     * Always holds the most recent timer, so the resume button can cancel it before replacing it.
     */
    private CountDownTimer mCountDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks the screen to portrait orientation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        // Datos Ejercicio
        final String titulo;
        titulo = getResources().getString(R.string.barra_m3_3);
        final String desc;
        desc = getResources().getString(R.string.Desc_barra_m3_3);
        final String gif;
        gif = "barra_m3_3.gif";
        final String video;
        video = "p7xAbiCStyE";


        // The current exercise's name, shown as the title and spoken when skipping back.
        ejercicioName = getResources().getString(R.string.barra_m3_3);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_3);

        ejercicioGif = "barra_m3_3.gif";
        ejercicioVideo = "p7xAbiCStyE";

        ejercicioNext = getResources().getString(R.string.barra_m3_7);

        ImageView imageViewPrev = findViewById(R.id.image);
        imageViewPrev.setImageResource(R.drawable.clases_b_09);

        TextView title = findViewById(R.id.titulo);
        title.setText(ejercicioName);


        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        try {
            final byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException e) {
            // asset not readable: the exercise is shown without animation
        }

        // Info Ejercicio
        ImageView ivBasicImageView = (ImageView) findViewById(R.id.ejer15);
        ivBasicImageView.setImageResource(R.drawable.ic_tool_8);

        // Info
        LinearLayout linearDesc = findViewById(R.id.info);
        // Opening the detail screen pauses the countdown, and returning does not restart it; the
        // user must press resume.
        linearDesc.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                Intent intent = new Intent(MainActivity15.this, DetailActivityClases.class);

                intent.putExtra("titulo", titulo);
                intent.putExtra("desc",   desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video",  video);

                startActivity(intent);
            }
        });



        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Parses to 35 seconds, so the timer runs for 35000 ms.
        duration = Integer.parseInt("35");

        ImageView buttonInfoClases = findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoClase9Entreno7(MainActivity15.this);

            }
        });


        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        ImageView buttonContinuar = (ImageView) findViewById(R.id.continuar);
        buttonContinuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Cancels the previous timer so that two timers never tick at once and overwrite
                // timeRemaining.
                if (mCountDownTimer != null) {
                    mCountDownTimer.cancel();
                }
                // Restarts from where the last tick left off, with the same 100 ms tick as the
                // first timer.
                mCountDownTimer = new CountDownTimer(timeRemaining, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Scales the remaining time to a percentage. With duration 35 the
                            // divisor is 350: 35000 ms gives 100, 17500 ms gives 50, and 349 ms
                            // gives 0.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;

                        } else {
                            // The timer stops itself on the first tick after a flag is set, so the
                            // text, the bar and timeRemaining keep their last values.
                            cancel();
                        }
                    }
                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                };
                mCountDownTimer.start();

                // Voice cues default to on and are skipped only when the stored preference is
                // false.
                if (sharedPref.getBoolean("voz", true)) {
                    String stringToSpeak = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(stringToSpeak);
                }
            }
        });

        ImageView buttonPausa = (ImageView) findViewById(R.id.pausa);
        buttonPausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    String stringToSpeak = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(stringToSpeak);
                }
                isPaused = true;
            }
        });


        // Prev
        ImageView left   = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets both flags so that any tick arriving before the activity finishes cancels
                // the timer.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String nomejern =  ejercicioName;
                    // Speaks the pause prompt followed by this exercise's name, because the user
                    // is going back to the pause screen for it.
                    String stringToSpeak = getResources().getString(R.string.pausa) + nomejern;
                    ttsManager.initQueue(stringToSpeak);
                }

                // Skipping back opens the pause screen that comes before this exercise.
                Intent intent = new Intent(MainActivity15.this, Pause_15.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });


        // Next
        ImageView buttonNext   = (ImageView) findViewById(R.id.right);
        buttonNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String nomejern =  ejercicioNext;
                    String stringToSpeak = getResources().getString(R.string.pausa) + nomejern;
                    ttsManager.initQueue(stringToSpeak);
                }

                // Skipping forward opens the same pause screen that the finished countdown leads
                // to.
                Intent intent = new Intent(MainActivity15.this, Pause_16.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView buttonCerrar = (ImageView) findViewById(R.id.buttonClose);
        buttonCerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks whether to leave the workout; the countdown stays paused whatever the user
                // chooses.
                new DialogCerrarRutina(MainActivity15.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        // Share
        final ImageView buttonShi = (ImageView) findViewById(R.id.buttonShare);
        buttonShi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                // Shares a plain-text store link through the system chooser.
                String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Share with"));
            }
        });


        // progressBar 'spinner'
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating the bar by 180 degrees flips it, so it drains from the opposite side as
        // progress falls toward 0.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        // Created before onCreate returns, so it exists before any click handler above can run and
        // use it.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // With duration 35 this is 35000 ms. A 100 ms tick keeps the bar smooth, while the seconds
        // text only changes once per second because of integer division (34999 ms shows 34).
        long durationInMillis = duration * 1000;
        long tick = 100;

        mCountDownTimer = new CountDownTimer(durationInMillis, tick) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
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
                onCountdownFinish();
            }
        };
        mCountDownTimer.start();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts only the animation. isPaused is left as it is, so a countdown that was paused
        // stays paused until the resume button is pressed.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }


    // Override del dispositivo
    @Override
    public void onBackPressed() {
        // The back key does not leave the screen. It pauses the countdown and shows the exit
        // dialog instead.
        new DialogCerrarRutina(MainActivity15.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Builds and shows the exit dialog in its constructor; callers discard the instance, and the
     * dialog's own listeners handle every choice.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);

            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // The dialog can be dismissed with back or by tapping outside it, which behaves like
            // the continue choice and leaves the countdown paused.
            dialog.setCancelable(true);
            // The transparent window background lets the layout's own shape show without the
            // default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView cerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button salir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button continuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            // Cerrar
            cerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            // Salir del Plan de Entreno
            salir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Marks the exercise as cancelled so a pending tick stops the timer before
                    // this activity finishes.
                    isCanceled = true;
                    // Returns to the workout's overview screen and closes this exercise.
                    Intent intent = new Intent(getApplicationContext(), Clase9ActivityEntreno7.class);
                    startActivity(intent);
                    dialog.dismiss();
                    finish();
                }
            });

            // Continuar Entreno
            continuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closes the dialog without resuming; the user still has to press the resume
                    // button.
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }

    /**
     * Called from the onFinish callback of whichever timer ran out. It clears the bar, optionally
     * whistles and announces the next exercise, then replaces this screen with the following pause
     * screen.
     */
    private void onCountdownFinish() {
        // Reset progress bar
        progressBar.setProgress(0);

        // The whistle defaults to on, like the voice cues.
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }

        if (sharedPref.getBoolean("voz", true)) {
            String nomejern =  ejercicioNext;

            // Builds the spoken text from the localized pause prompt followed by the next
            // exercise's name.
            String stringToSpeak = getResources().getString(R.string.pausa) + nomejern;

            ttsManager.initQueue(stringToSpeak);
        }

        Intent intent = new Intent(MainActivity15.this, Pause_16.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    private void setUpBottomBanner() {
        // Registers the constant device ID as a test device on each banner request before the ad
        // is loaded.
        AdRequest adRequestBottomRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        mBottomBanner.loadAd(adRequestBottomRequest);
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
        // Null checks guard against lifecycle callbacks that run without a banner assigned.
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
            // Releases the banner's resources when the activity is destroyed.
            mBottomBanner.destroy();
        }
    }

}
