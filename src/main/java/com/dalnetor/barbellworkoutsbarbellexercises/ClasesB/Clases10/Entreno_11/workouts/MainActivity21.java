/*
 * Runs one timed exercise screen of a workout: it shows the exercise name and an animated GIF,
 * counts down 35 seconds on a text label and progress bar, and then moves on to a rest screen.
 * Play, pause, skip back, skip forward, info, share and close controls all act on the two shared
 * flags isPaused and isCanceled and the saved timeRemaining. A running timer stops itself on its
 * next tick once either flag is set, and resuming builds a new timer from the saved time. Spoken
 * cues and a whistle depend on the "voz" and "pito" preferences, which default to on. A banner ad
 * is loaded and follows the activity's lifecycle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_11.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_11.Clase10ActivityEntreno11;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_11.DialogInfoClase10Entreno11;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_11.pause.Pause_21;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_11.pause.Pause_22;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity21 extends AppCompatActivity {
    /**
     * Registered with the ad request as a test device.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    private TTSManager ttsManager = null;
    private GifImageView gifImageView;
    private AdView mBottomBanner;

    private ProgressBar progressBar;
    private TextView textView;
    private int duration;

    private SharedPreferences sharedPref;

    /**
     * Set by every control that halts the countdown; the running timer reads it on each tick and
     * cancels itself when it is true.
     */
    private boolean isPaused = false;
    /**
     * Set when the screen is being left, so any timer still ticking stops instead of updating
     * views that are being torn down.
     */
    private boolean isCanceled = false;
    String ejercicioName;
    String ejercicioDesc, ejercicioGif, ejercicioVideo, ejercicioNext;
    /**
     * Last millisecond count seen by a live tick, kept so a resume can continue from where the
     * countdown stopped.
     */
    private long timeRemaining = 0;
    /**
     * The most recently started timer, held so a resume can cancel it before starting a
     * replacement.
     */
    private CountDownTimer activeTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks the screen to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName = this.getResources().getString(R.string.barra_m9_1);
        ejercicioDesc = this.getResources().getString(R.string.Desc_barra_m9_1);
        ejercicioGif = "barra_m9_1.gif";
        ejercicioVideo = "BcYNMC6P5To";
        ejercicioNext = this.getResources().getString(R.string.barra_m9_5);

        ImageView imageView00 = (ImageView) findViewById(R.id.image);
        imageView00.setImageResource(R.drawable.clases_b_10);

        TextView textView01 = (TextView) findViewById(R.id.titulo);
        textView01.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        try {
            // Reads the whole GIF asset into memory, because the GIF view is fed a byte array
            // rather than a stream; if the asset can't be read, the view is left without an
            // animation and the screen still works.
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        // Final copies of the exercise data that the info listener captures and passes on as
        // intent extras.
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String g = ejercicioGif;
        final String v = ejercicioVideo;

        ImageView imageView03 = (ImageView) findViewById(R.id.ejer21);
        imageView03.setImageResource(R.drawable.ic_tool_8);

        LinearLayout layout04 = (LinearLayout) findViewById(R.id.info);
        layout04.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Opening the detail screen pauses the GIF and the countdown; they stay paused
                // until the play control is tapped.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(MainActivity21.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu);
                intent.putExtra("desc", des);
                intent.putExtra("gif", g);
                intent.putExtra("video", v);
                startActivity(intent);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Exercise length in seconds; the countdown, the seconds label and the progress formula
        // all derive from it.
        duration = Integer.parseInt("35");

        ImageView imageView05 = (ImageView) findViewById(R.id.buttonInfoClases);
        imageView05.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // The info dialog pauses the countdown in the same way, and dismissing it does not
                // resume.
                new DialogInfoClase10Entreno11(MainActivity21.this);
            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        ImageView imageView07 = (ImageView) findViewById(R.id.continuar);
        imageView07.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clearing both flags lets the new timer's ticks update the views again.
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // Each resume builds a new timer from timeRemaining, because a cancelled timer is
                // not restarted. Any timer still running is cancelled first, so only one runs.
                if (activeTimer != null) {
                    activeTimer.cancel();
                }
                // Ticks every 100 ms from the saved remaining time, with the same tick body as the
                // first timer so the display continues seamlessly.
                CountDownTimer timer1 = new CountDownTimer(timeRemaining, 100) {

                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Scales the remaining time to a 0–100 value: with duration 35 the
                            // divisor is 350, so 35000 ms gives 100 and 17500 ms gives 50.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        } else cancel();
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                };
                activeTimer = timer1;
                timer1.start();

                // The spoken cue is queued only when the "voz" preference is on, and ttsManager is
                // already set by the end of onCreate before any click can arrive.
                if (sharedPref.getBoolean("voz", true)) {
                    String fin = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(fin);
                }
            }
        });

        ImageView imageView08 = (ImageView) findViewById(R.id.pausa);
        imageView08.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only the flag is set here; the timer notices it on its next tick (within about
                // 100 ms), cancels itself and keeps the last timeRemaining.
                gifImageView.stopAnimation();

                if (sharedPref.getBoolean("voz", true)) {
                    String pause = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(pause);
                }
                isPaused = true;
            }
        });

        ImageView imageView09 = (ImageView) findViewById(R.id.left);
        imageView09.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Setting both flags stops the old timer before the activity finishes.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String pausa = getResources().getString(R.string.pausa);
                    String end = ejercicioName;
                    // Announces the pause followed by the current exercise's name.
                    ttsManager.initQueue(pausa + end);
                }

                // Goes back to the Pause_21 rest screen with no transition animation, and finish
                // removes this screen from the back stack.
                Intent intent = new Intent(MainActivity21.this, Pause_21.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView imageView10 = (ImageView) findViewById(R.id.right);
        imageView10.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String pausa = getResources().getString(R.string.pausa);
                    // The announcement names the next exercise.
                    String end = ejercicioNext;
                    ttsManager.initQueue(pausa + end);
                }

                // Skipping forward goes to the same rest screen, Pause_22, as a countdown that
                // runs out, so both paths lead to the next exercise.
                Intent intent = new Intent(MainActivity21.this, Pause_22.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView imageView11 = (ImageView) findViewById(R.id.buttonClose);
        imageView11.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Shows the exit confirmation and pauses the countdown; choosing to continue only
                // dismisses the dialog, so play must be tapped to resume.
                new DialogCerrarRutina(MainActivity21.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView imageView12 = (ImageView) findViewById(R.id.buttonShare);
        imageView12.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Offers a plain-text message through the system chooser, pausing the workout
                // while the other app is open.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Draws the bar rotated by 180 degrees, so it empties from the opposite end as the value
        // falls.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        // Created after all the listeners are set, but before any of them can run, because clicks
        // are delivered only after onCreate returns.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // 35 seconds becomes 35000 ms; the label shows whole seconds by integer division, so 34999
        // ms displays 34.
        long time = duration * 1000;
        CountDownTimer timer = new CountDownTimer(time, 100) {

            @Override
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                } else cancel();
            }

            @Override
            public void onFinish() {
                onCountdownFinish();
            }
        };
        // Recorded so that the first resume cancels this timer before starting its own.
        activeTimer = timer;
        timer.start();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The GIF animation is restarted on every return to the foreground and stopped in onStop,
        // whether or not the countdown is paused.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back is intercepted: instead of leaving, it asks for confirmation through the close
        // dialog and pauses the countdown.
        new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Shared end of the countdown for both the first timer and any resumed one: it clears the bar,
     * plays the whistle and speaks the next exercise if those preferences allow, then replaces
     * this screen with the Pause_22 rest screen.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }

        if (sharedPref.getBoolean("voz", true)) {
            String pausa = getResources().getString(R.string.pausa);
            String end = ejercicioNext;
            ttsManager.initQueue(pausa + end);
        }

        Intent intent = new Intent(MainActivity21.this, Pause_22.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * Exit confirmation built and shown entirely by its constructor; it is an inner class so its
     * buttons can set isCanceled and finish the enclosing activity.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Touching outside the dialog or pressing back dismisses it, which leaves the workout
            // paused.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView imageView01 = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button button01 = (Button) dialog.findViewById(R.id.buttonSalir);
            Button button02 = (Button) dialog.findViewById(R.id.buttonContinuar);

            imageView01.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            button01.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Stops any running timer before returning to the Clase10ActivityEntreno11
                    // screen and closing this one.
                    isCanceled = true;
                    Intent intent = new Intent(getApplicationContext(), Clase10ActivityEntreno11.class);
                    startActivity(intent);
                    dialog.dismiss();
                    finish();
                }
            });

            button02.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    private void setUpBottomBanner() {
        // The request registers DEVICE_ID as a test device before the banner is loaded.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        // load the ad

        mBottomBanner.loadAd(adRequest);
        // async adlistener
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
        // The null checks cover lifecycle calls that arrive before the banner has been looked up
        // in onCreate.
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mBottomBanner != null) {
            // Pausing the banner with the activity stops ad work while the screen is not in the
            // foreground.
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
