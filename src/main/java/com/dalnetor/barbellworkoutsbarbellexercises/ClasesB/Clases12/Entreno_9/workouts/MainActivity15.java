/*
 * Runs one timed exercise screen of a workout. It shows the exercise's title and looping
 * animation, counts down 35 seconds with a text readout and a progress bar, and then hands off to
 * a rest screen. The countdown is a CountDownTimer whose ticks read the shared isPaused and
 * isCanceled flags and cancel themselves when either is set. Each tick also saves the remaining
 * time in timeRemaining, so the continue button can start a fresh timer from that point. Spoken
 * cues and a whistle depend on the "voz" and "pito" preferences, and a bottom banner ad follows
 * the activity's resume, pause and destroy.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_9.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_9.Clase12ActivityEntreno9;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_9.DialogInfoClase12Entreno9;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_9.pause.Pause_15;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_9.pause.Pause_16;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

/**
 * Activity for one exercise slot, placed between the rest screens Pause_15 (the left arrow) and
 * Pause_16 (the right arrow or the end of the countdown).
 */
public class MainActivity15 extends AppCompatActivity {

    private TextView textView;

    private ProgressBar progressBar;
    /**
     * Exercise length in seconds. The progress formula divides by duration * 10, so it must not be
     * zero.
     */
    private int duration;
    private GifImageView gifImageView;
    /**
     * Texts and asset names for the current exercise. ejercicioNext is only spoken when moving on
     * to the next rest screen.
     */
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;

    private AdView mBottomBanner;

    /**
     * SharedPreferences
     */
    private SharedPreferences sharedPref;

    /**
     * Text to speech module
     */
    private TTSManager ttsManager = null;

    /**
     * Shared between the click handlers and whichever timer is running. isPaused stops ticking
     * until continue is pressed. isCanceled is also set when the activity is being left.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;

    /**
     * Milliseconds left at the last tick that was not paused. It starts at 0 and is read only by
     * the continue button.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Locks the screen to portrait, so rotation never recreates the activity and restarts the
        // countdown.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);
        ejercicioName = this.getResources().getString(R.string.barra_m2_3);
        ejercicioDesc = this.getResources().getString(R.string.Desc_barra_m2_3);
        ejercicioGif = "barra_m2_3.gif";
        ejercicioVideo = "HTWaWHZBueY";
        ejercicioNext = this.getResources().getString(R.string.barra_m2_7);

        ImageView back = (ImageView)findViewById(R.id.image);
        back.setImageResource(R.drawable.clases_b_12);

        TextView tv =(TextView) findViewById(R.id.titulo);
        tv.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        try{
            // Reads the whole GIF from the app's assets into memory for the view. If the asset
            // can't be read, the screen simply shows no animation.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        }catch (IOException e) {
        }

        // The listener below reads these final copies to build the detail intent.
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gifName = ejercicioGif;
        final String videoId = ejercicioVideo;

        ImageView tool =(ImageView) findViewById(R.id.ejer15);
        tool.setImageResource(R.drawable.ic_tool_8);

        LinearLayout info =(LinearLayout) findViewById(R.id.info);
        // Opens the exercise detail screen and pauses the countdown. It stays paused on return
        // until continue is pressed.
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                final Intent intent = new Intent(MainActivity15.this, DetailActivityClases.class);
                intent.putExtra("titulo",titulo);
                intent.putExtra("desc",desc);
                intent.putExtra("gif",gifName);
                intent.putExtra("video",videoId);
                startActivity(intent);
            }
        });

        /**
         * SharedPreferences
         */
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Sets the exercise to 35 seconds. The first timer below runs for 35000 ms.
        duration = Integer.parseInt("35");

        final ImageView buttonInfo = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Constructing the dialog is what shows it. The countdown is paused first, as with
                // the other overlays.
                final DialogInfoClase12Entreno9 ClaseInfo = new DialogInfoClase12Entreno9(MainActivity15.this);
            }
        });

        /**
         * Banner Ads (Start)
         */
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        // Called before the activity's onResume, which resumes this same banner.
        setUpBottomBanner();
        /**
         * Banner Ads (End)
         */

        final ImageView buttonContinue = (ImageView) findViewById(R.id.continuar);
        // Resumes after any pause by building a new timer from timeRemaining. A timer that was
        // cancelled cannot simply be restarted.
        buttonContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // Captured before the flags change, so the new timer starts exactly where the last
                // tick left off.
                final long time = timeRemaining;

                // Cancels the timer that is still referenced. Otherwise an old one that has not
                // yet polled its flags would keep counting alongside the new one.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Same tick body as the first timer. Its progress stays relative to the full
                // duration, so the bar continues from where it stopped instead of refilling.
                countDownTimer = new CountDownTimer(time, 100) {

                    public void onTick(final long millisUntilFinished) {
                        // Only continue stops a timer from outside here, so each tick polls the
                        // flags and cancels itself. Pausing therefore takes effect on the next
                        // tick, within about 100 ms.
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText("" + millisUntilFinished / 1000);

                            // Turns the remaining milliseconds into a percentage. With duration 35
                            // the divisor is 350, so 35000 ms gives 100, 17500 gives 50 and 349
                            // gives 0.
                            final int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);

                            timeRemaining = millisUntilFinished;
                        }
                    }

                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();
                // The spoken cues are on unless the user has turned them off, because the
                // preference defaults to true.
                if (sharedPref.getBoolean("voz", true)) {
                    final String textToSpeech = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(textToSpeech);
                }
            }
        });

        final ImageView buttonPause = (ImageView) findViewById(R.id.pausa);
        // Only sets the flag. The running timer sees it on its next tick and cancels itself, and
        // timeRemaining keeps the last value for continue.
        buttonPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    final String textToSpeech = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(textToSpeech);
                }
                isPaused = true;
            }
        });

        final ImageView left = (ImageView) findViewById(R.id.left);
        // Goes back to the rest screen before this exercise. Setting both flags makes the running
        // timer cancel on its next tick, so it won't also launch Pause_16.
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    // Announces the pause, followed by this exercise's name.
                    final String textToSpeech = getResources().getString(R.string.pausa) + ejercicioName;
                    ttsManager.initQueue(textToSpeech);
                }

                final Intent intent = new Intent(MainActivity15.this, Pause_15.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        final ImageView right = (ImageView) findViewById(R.id.right);
        // Skips ahead to the rest screen that follows, the same one a finished countdown opens,
        // and announces the next exercise.
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    final String textToSpeech = getResources().getString(R.string.pausa) + ejercicioNext;
                    ttsManager.initQueue(textToSpeech);
                }

                final Intent intent = new Intent(MainActivity15.this, Pause_16.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        final ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        // Asks whether to leave the routine. The countdown is paused while the dialog is open.
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final DialogCerrarRutina cerrarRutina = new DialogCerrarRutina(MainActivity15.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        final ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        // Pauses and offers the store listing as plain text through the system share chooser.
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                final Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                final String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Share with"));
            }
        });

        /**
         * Progress bar
         */
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Turned 180 degrees, so the bar shrinks in the opposite direction as the progress value
        // falls.
        progressBar.setRotation(180);

        /**
         * Text view
         */
        textView = (TextView) findViewById(R.id.timer);

        /**
         * Initialize text to speech manager module
         */
        ttsManager = new TTSManager();
        // Set up before the first countdown starts and before any button can be tapped. All the
        // voice cues call initQueue on this manager.
        ttsManager.init(this);

        /**
         * Start the exercise countdown
         */
        final long time = duration * 1000L;

        // First run of the exercise, from the full 35000 ms with a tick every 100 ms.
        countDownTimer = new CountDownTimer(time, 100) {

            public void onTick(final long millisUntilFinished) {
                // Pausing takes effect at most one tick later, about 100 ms.
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    // Whole seconds, truncated, so 34999 ms reads "34".
                    textView.setText("" + millisUntilFinished / 1000);

                    final int progress = (int) (millisUntilFinished / (duration*10));
                    progressBar.setProgress(progress);

                    // Updated only when not paused, so it holds the last value shown when a pause
                    // began.
                    timeRemaining = millisUntilFinished;
                }
            }

            public void onFinish() {
                onCountdownFinish();
            }
        }.start();
    }

    /**
     * The animation runs while the activity is visible. onStop stops it, but the countdown is not
     * paused by this.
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
     * Back does not leave directly. It opens the same leave-routine dialog as the close button and
     * pauses the countdown.
     */
    @Override
    public void onBackPressed() {
        final DialogCerrarRutina cerrarRutina = new DialogCerrarRutina(MainActivity15.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }
    /**
     * Launch Pause activity
     */
    private void onCountdownFinish() {
        // Clears the bar, since the last tick can leave it above zero.
        progressBar.setProgress(0);

        // Whistle preference, on by default like the voice one.
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }
        if (sharedPref.getBoolean("voz", true)) {
            final String textToSpeech = getResources().getString(R.string.pausa) + ejercicioNext;
            ttsManager.initQueue(textToSpeech);
        }
        // A finished countdown goes to Pause_16, the same screen as the right arrow.
        final Intent intent = new Intent(this, Pause_16.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        // Finishing keeps this exercise off the back stack, so each step replaces the previous
        // one.
        finish();
    }

    /**
     * Load the bottom banner ad
     */
    private void setUpBottomBanner() {
        // The request registers the device in DEVICE_ID as a test device.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(adRequest);
        /**
         * Google Ads listener
         */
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
     * Modal yes/no box for leaving the workout. Constructing it builds and shows the dialog at
     * once.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(final Context ctx) {
            final Dialog dialog = new Dialog(ctx);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Back or tapping outside dismisses it like the close icon. The countdown stays paused
            // afterwards.
            dialog.setCancelable(true);
            // A transparent window background lets the layout's own shape show instead of the
            // default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            final ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            final Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            final Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            // Both close and continue only dismiss. Resuming the countdown still needs the
            // screen's own continue button.
            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    dialog.dismiss();
                }
            });
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // Stops the timer so it cannot launch the rest screen after the user has left.
                    isCanceled = true;
                    startActivity(new Intent(getApplicationContext(), Clase12ActivityEntreno9.class));
                    dialog.dismiss();
                    finish();
                }
            });
            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }

    /**
     * Device id passed to addTestDevice when the banner's ad request is built.
     */
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";

    @Override
    public void onResume() {
        super.onResume();
        // Null checks guard the lifecycle calls in case the banner view was never bound.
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
        // Releases the banner's resources when the activity is destroyed.
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }
}
