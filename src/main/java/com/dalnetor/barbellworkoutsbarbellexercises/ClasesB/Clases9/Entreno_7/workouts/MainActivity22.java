/*
 * Runs one timed exercise step of a workout: it shows the exercise name and an animated GIF,
 * counts down 35 seconds with a text readout and a progress bar, and speaks cues through
 * TTSManager when the "voz" preference is on. The countdown timer and the buttons coordinate only
 * through the shared fields isPaused, isCanceled and timeRemaining. Buttons set the flags, and the
 * timer reacts on its next tick. When the countdown ends, or the back or next arrow is pressed,
 * the screen opens a pause screen and finishes itself, so it does not stay on the back stack. A
 * close dialog offers leaving the routine for its overview screen.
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_7.pause.Pause_22;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_7.pause.Pause_23;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity22 extends AppCompatActivity {

    private AdView mBottomBanner;
    /**
     * Passed to each banner AdRequest as a test device, so that device gets test ads rather than
     * live ones.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    private TextView textView;
    private ProgressBar progressBar;
    private int duration;
    private GifImageView gifImageView;
    /**
     * The name, description, GIF asset, video id and next-step name are set once in onCreate and
     * read by the listeners, the detail screen and the spoken cues.
     */
    String ejercicioDesc, ejercicioName, ejercicioNext, ejercicioGif, ejercicioVideo;

    private TTSManager ttsManager = null;
    /**
     * Set by every button that interrupts the exercise; the running timer checks it on each tick
     * and cancels itself, so the countdown freezes at timeRemaining.
     */
    private boolean isPaused = false;
    /**
     * Set when the screen is being left, so any tick still delivered cancels the timer instead of
     * updating views.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last tick that ran unpaused; the continue button starts a fresh
     * timer from this value.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    private SharedPreferences sharedPref;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        // The next-exercise text used in the spoken cues is loaded from the same string resource
        // as this exercise's name.
        ejercicioName = getResources().getString(R.string.barra_m3_14);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_14);
        ejercicioGif = "barra_m3_14.gif";
        ejercicioVideo = "c1yUntywnEM";
        ejercicioNext = getResources().getString(R.string.barra_m3_14);

        ImageView imagen = (ImageView) findViewById(R.id.image);
        imagen.setImageResource(R.drawable.clases_b_09);

        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        try {
            // Reads the whole GIF from the app's assets into memory; if opening or reading fails,
            // the view is left without an animation and the screen still runs.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        // Final copies that the detail listener captures and passes as extras to
        // DetailActivityClases.
        final String titulo22 = ejercicioName;
        final String desc22 = ejercicioDesc;
        final String gif22 = ejercicioGif;
        final String video22 = ejercicioVideo;

        ImageView herramienta = (ImageView) findViewById(R.id.ejer22);
        herramienta.setImageResource(R.drawable.ic_tool_8);

        final LinearLayout detail = (LinearLayout) findViewById(R.id.info);
        detail.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Opening the detail screen pauses the countdown; it only restarts when the
                // continue button is pressed.
                isPaused = true;

                Intent i = new Intent(MainActivity22.this, DetailActivityClases.class);
                i.putExtra("titulo", titulo22);
                i.putExtra("desc", desc22);
                i.putExtra("gif", gif22);
                i.putExtra("video", video22);

                startActivity(i);

            }
        });


        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Exercise length in seconds; the timers below convert it to milliseconds and use it to
        // scale the progress bar.
        duration = Integer.parseInt("35");

        ImageView dialogoInfo = (ImageView) findViewById(R.id.buttonInfoClases);
        dialogoInfo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoClase9Entreno7(MainActivity22.this);
            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        ImageView BtnContinuar = (ImageView) findViewById(R.id.continuar);
        BtnContinuar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // Resumes with the milliseconds recorded by the last unpaused tick. For example,
                // pausing when 12,400 ms were left restarts a 12,400 ms countdown.
                long refactoredTicks = timeRemaining;

                // resume the countdown from the time left when it was paused
                if (countDownTimer != null) {
                    // Cancels any timer still held, so a second press of continue does not leave
                    // two timers updating the same views.
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(refactoredTicks, 100) {
                    public void onTick(long millisUntilFinished) {
                        if(!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Scales the remaining time to a 0–100 value: duration*10 is 350, so
                            // 35,000 ms gives 100 and 17,500 ms gives 50. It always uses the full
                            // 35 seconds, so a resumed timer continues from the same point on the
                            // bar.
                            int ticks = (int) (millisUntilFinished /(duration*10));
                            progressBar.setProgress(ticks);
                            timeRemaining = millisUntilFinished;
                        } else {
                            cancel();
                        }
                    }

                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();

                // Spoken cues default to on when the "voz" preference has never been set.
                if (sharedPref.getBoolean("voz", true)) {
                    String resumeText = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(resumeText);
                }

            }
        });

        ImageView BtnPausa = (ImageView) findViewById(R.id.pausa);
        BtnPausa.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();

                if (sharedPref.getBoolean("voz", true)) {
                    String pauseText = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(pauseText);
                }

                // The timer is not cancelled here; its next tick sees the flag, cancels itself and
                // keeps timeRemaining as it was.
                isPaused = true;
            }
        });

        final ImageView BtnBack = (ImageView) findViewById(R.id.left);
        BtnBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                isPaused = true;
                // Both flags are set before leaving, so no later tick touches the views of this
                // finishing activity.
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String pauseText = getResources().getString(R.string.pausa);
                    String ejc = ejercicioName;
                    ttsManager.initQueue(pauseText + ejc);
                }

                // The back arrow goes to the Pause_22 screen, while the next arrow and the end of
                // the countdown go to Pause_23.
                Intent i = new Intent(MainActivity22.this, Pause_22.class);
                startActivity(i);
                // Zero animation ids switch to the pause screen with no transition.
                overridePendingTransition(0, 0);
                // Finishing removes this exercise screen, so the back key on the pause screen
                // cannot return to it.
                finish();

            }
        });

        final ImageView BtnNext = (ImageView) findViewById(R.id.right);
        BtnNext.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String pauseText = getResources().getString(R.string.pausa);
                    String ejc = ejercicioNext;
                    ttsManager.initQueue(pauseText + ejc);
                }

                Intent i = new Intent(MainActivity22.this, Pause_23.class);
                startActivity(i);
                overridePendingTransition(0, 0);
                finish();

            }
        });

        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Shows the confirmation dialog and pauses; choosing to continue in the dialog
                // only dismisses it, and the countdown stays paused until the continue button is
                // pressed.
                new DialogCerrarRutina(MainActivity22.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Share with"));

            }
        });

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotated half a turn, so the bar drains from the other end as the progress value drops
        // toward 0.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        ttsManager = new TTSManager();
        // Must be ready before any button press or timer finish, because those call
        // ttsManager.initQueue.
        ttsManager.init(this);

        // 35 seconds become 35,000 ms, counted down in 100 ms ticks.
        long durationTicks = duration * 1000;

        countDownTimer = new CountDownTimer(durationTicks, 100) {
            public void onTick(long millisUntilFinished) {
                if(!isPaused && !isCanceled) {
                    // Integer division shows whole seconds left, so 34,999 ms displays as 34.
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int ticks = (int) (millisUntilFinished /(duration*10));
                    progressBar.setProgress(ticks);
                    timeRemaining = millisUntilFinished;
                } else {
                    cancel();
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
        // The GIF restarts whenever the screen becomes visible again, whatever the pause state of
        // the countdown.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    /**
     * Does not call the superclass, so the back key never closes the screen directly; it asks for
     * confirmation and pauses instead.
     */
    @Override
    public void onBackPressed() {

        new DialogCerrarRutina(MainActivity22.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }


    /**
     * Building an instance creates and shows the dialog at once; callers keep no reference.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {

            final Dialog dialog = new Dialog(context);

            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Tapping outside or pressing back dismisses the dialog the same way the close icon
            // and the continue button do, leaving the countdown paused.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Marks the screen as leaving, so a timer still running stops at its next
                    // tick.
                    isCanceled = true;
                    // Returns to the workout's overview screen and finishes this one, ending the
                    // routine.
                    startActivity(new Intent(getApplicationContext(), Clase9ActivityEntreno7.class));
                    dialog.dismiss();
                    finish();
                }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    dialog.dismiss();
                }
            });

            dialog.show();

        }

    }

    /**
     * Called from either timer's onFinish: it empties the bar, plays the whistle if the "pito"
     * preference is on (default on), announces the next step if "voz" is on, then moves to
     * Pause_23 and finishes.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);

        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }

        if (sharedPref.getBoolean("voz", true)) {
            String pauseText = getResources().getString(R.string.pausa);
            String ejc = ejercicioNext;
            ttsManager.initQueue(pauseText + ejc);
        }

        Intent i = new Intent(MainActivity22.this, Pause_23.class);
        startActivity(i);
        overridePendingTransition(0, 0);
        finish();
    }

    private void setUpBottomBanner() {

        // Builds the banner request and starts loading it; the listener callbacks are left empty.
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


    @Override
    public void onResume() {
        super.onResume();
        // The checks guard the lifecycle calls that forward to the banner; mBottomBanner is
        // assigned in onCreate.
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
