/*
 * Runs a 60-second rest countdown before the next exercise and then moves on to MainActivity21.
 * The screen shows that exercise's name and GIF and a progress bar. Only one CountDownTimer is
 * held at a time, ticking every 100 ms. Pausing sets isPaused so that the next tick cancels the
 * timer, and the last ticked value stays in timeRemaining so the continue button can start a new
 * timer from there. The info, share, close, pause and back actions all set isPaused, and the arrow
 * buttons set isCanceled before leaving. The preferences "pito" and "voz", both defaulting to
 * true, decide whether a whistle and spoken cues play.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_14.pause;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_14.Clase12ActivityEntreno14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_14.DialogInfoClase12Entreno14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_14.workouts.MainActivity20;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_14.workouts.MainActivity21;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_21 extends AppCompatActivity {

    /**
     * Created and initialised in onCreate, then used by every spoken cue (finish, continue, pause
     * and both arrows).
     */
    private TTSManager tts = null;

    /**
     * ejercicio0Name is spoken by the left arrow and ejercicioName by the right arrow and at the
     * end of the countdown; both read the same string resource here.
     */
    String
            ejercicio0Name,
            ejercicioName, ejercicioDesc, ejercicioGif, ejercicioVideo;

    private int duration;
    /**
     * Checked on each tick; once true, the running timer cancels itself on its next tick, so a
     * pause takes effect within about 100 ms.
     */
    private boolean isPaused = false;
    /**
     * Set by the arrows and the dialog's exit button so a timer that is still ticking stops even
     * if isPaused were cleared; the continue button resets it to false.
     */
    private boolean isCanceled = false;
    /**
     * Last millisUntilFinished seen while running; the continue button starts its new timer from
     * this value, so resuming loses at most one 100 ms tick.
     */
    private long timeRemaining = 0;
    /**
     * Replaced by each press of continue; the old instance is cancelled first so two timers never
     * update the same views.
     */
    private CountDownTimer countDownTimer;

    private SharedPreferences sharedPref;
    private ProgressBar progressBar;
    private TextView textView;
    private GifImageView gifImageView;

    private AdView mBottomBanner;
    /**
     * Passed to the ad request as a test device id.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    /**
     * Restarts the GIF when the activity becomes visible again after onStop.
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
     * Opens the exit-confirmation dialog instead of leaving and pauses the countdown. If the
     * dialog is dismissed, the timer stays paused until continue is pressed.
     */
    @Override
    public void onBackPressed() {
        new DialogCerrarRutina(this);

        gifImageView.stopAnimation();
        isPaused = true;
    }
    /**
     * Builds the UI, loads the upcoming exercise's data and starts the first countdown; all button
     * handlers are wired here and share the fields above.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lock the screen to portrait
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicio0Name = getResources().getString((R.string. barra_m1_10));

        ejercicioName = getResources().getString((R.string. barra_m1_10));
        ejercicioDesc = getResources().getString((R.string.Desc_barra_m1_10));
        ejercicioGif = "barra_m1_10.gif";
        ejercicioVideo = "yeTtpNDL0k8";
        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // If the asset cannot be read, the IOException is swallowed and the GIF view is left
        // without an animation while the rest of the screen still works.
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {

        }
        ImageView ejer21 = (ImageView) findViewById(R.id.ejer21);
        ejer21.setImageResource(R.drawable.ic_ejercicios);
        ejer21.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo),android.graphics.PorterDuff.Mode.SRC_IN);
        final ImageView image = (ImageView) findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_12);

        // Final copies let the anonymous click listener below use the values.
        final String titu = ejercicioName;
        final String desc= ejercicioDesc;
        final String gif= ejercicioGif;
        final String video = ejercicioVideo;

        LinearLayout informacion = (LinearLayout) findViewById(R.id.info);
        // Opens the detail screen for the upcoming exercise and pauses the rest so it doesn't
        // expire while the user reads.
        informacion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(Pause_21.this, DetailActivityClases.class);
                intent.putExtra("titulo",titu);
                intent.putExtra("desc",desc);
                intent.putExtra("gif",gif);
                intent.putExtra("video",video);
                startActivity(intent);
            }

        });

        mBottomBanner = (AdView)findViewById(R.id.av_bottom_banner);

        setUpBottomBanner();
        TextView textPausa = (TextView) findViewById(R.id.textPausa);
        textPausa.setText(R.string.preparate);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Rest length in seconds; every time and progress calculation below is derived from it.
        duration = Integer.parseInt("60");
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating by 180 degrees draws the bar from the opposite end, so it appears to drain as
        // time runs out.
        progressBar.setRotation(180);

        textView = (TextView) findViewById(R.id.timer);

        tts = new TTSManager();
        tts.init(this);

        // 60 s × 1000 = 60000 ms total, which the timer counts down in 100 ms steps.
        int durationMilliSeconds = duration * 1000;

        ImageView buttonInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoClase12Entreno14(Pause_21.this);
            }
        });

        // start timer
        countDownTimer = new CountDownTimer(durationMilliSeconds, 100) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Pausing is done only through these flags: the first tick after isPaused or
                // isCanceled is set calls cancel() instead of updating the views.
                if (!isPaused && !isCanceled) {
                    // Integer division truncates, so 59 999 ms shows "59" and the last second
                    // shows "0".
                    textView.setText(String.valueOf(millisUntilFinished / 1000));

                    // Divides by duration×10 to map the remaining time onto 0–100: 60000 / 600 =
                    // 100 at the start and 30000 / 600 = 50 halfway.
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);

                    timeRemaining = millisUntilFinished;
                } else {
                    cancel();
                }
            }

            @Override
            public void onFinish() {
                // Whistle on by default; only an explicit false in preferences silences it.
                if (sharedPref.getBoolean("pito", true))
                    SoundPool.playWhistle(getApplicationContext());

                if (sharedPref.getBoolean("voz", true)) {
                    String siguiente =  ejercicioName;
                    tts.initQueue(siguiente);
                }

                progressBar.setProgress(0);
                // finishAffinity closes this activity and the ones below it with the same
                // affinity, so the next exercise starts on a cleared stack.
                Intent intent = new Intent(Pause_21.this, MainActivity21.class);

                startActivity(intent);
                overridePendingTransition(0, 0);
                finishAffinity();
            }

        }.start();

        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                new DialogCerrarRutina(Pause_21.this);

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

                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(intent, "Share with"));
            }
        });

        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Announces the resume when voice cues are enabled.
                if (sharedPref.getBoolean("voz", true)) {
                    String siguiente = getResources().getString(R.string.sn_weiter);
                    tts.initQueue(siguiente);
                }
                // start gif animation
                gifImageView.startAnimation();

                // resume timer
                isPaused = false;
                isCanceled = false;

                // Reads the saved time before cancelling, so the new timer continues from the last
                // tick, e.g. 42300 ms shows "42" and a progress of 70.
                long remaining = timeRemaining;
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // The replacement timer has the same tick logic as the first one, so pause and
                // resume can repeat any number of times.
                countDownTimer = new CountDownTimer(remaining, 100) {

                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));

                            // Still divides by the full duration, not by the remaining time, so
                            // the bar continues from where it stopped rather than refilling.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);

                            timeRemaining = millisUntilFinished;
                        } else {
                            cancel();
                        }
                    }

                    @Override
                    public void onFinish() {

                        // This finish path has no whistle; it speaks the next exercise if enabled,
                        // then leaves exactly like the first timer.
                        if (sharedPref.getBoolean("voz", true)) {
                            String siguiente =  ejercicioName;
                            tts.initQueue(siguiente);
                        }

                        progressBar.setProgress(0);
                        Intent intent = new Intent(Pause_21.this, MainActivity21.class);

                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }

                }.start();
            }
        });

        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // pause gif animation
                gifImageView.stopAnimation();

                // pause timer
                isPaused = true;

                // The pause is announced after isPaused is set, so the timer stops on its next
                // tick whether or not the voice cue plays.
                if (sharedPref.getBoolean("voz", true)) {
                    String titulo = getResources().getString(R.string.sn_pause);
                    tts.initQueue(titulo);
                }

            }
        });

        // Goes back to the previous exercise screen; both flags are set first so the running timer
        // cancels itself instead of finishing and opening MainActivity21 as well.
        ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // pause timer
                isPaused = true;
                // stop timer
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String siguiente =  ejercicio0Name;
                    tts.initQueue(siguiente);
                }

                // Uses finish rather than finishAffinity, so only this screen is removed when
                // stepping back.
                Intent intent = new Intent(Pause_21.this, MainActivity20.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        // Skips the rest of the countdown and goes straight to the next exercise, stopping the
        // timer the same way as the left arrow.
        ImageView right = (ImageView) findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // pause timer
                isPaused = true;
                // stop timer
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String siguiente =  ejercicioName;
                    tts.initQueue(siguiente);
                }

                Intent intent = new Intent(Pause_21.this, MainActivity21.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

    }
    /**
     * Requests a banner ad with the test device registered; the listener callbacks are empty, so
     * load and close events change nothing.
     */
    private void setUpBottomBanner() {
        AdRequest adRequest  = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(adRequest);
        mBottomBanner.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded(){
            }
            @Override
            public void onAdClosed(){
            }
        });
    }
    /**
     * The banner is forwarded the activity's lifecycle so it pauses, resumes and is destroyed
     * along with the screen.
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
    public void onDestroy(){
        super.onDestroy();
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }
    /**
     * Builds and shows the exit confirmation from its constructor; callers pause the countdown
     * themselves before creating it.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {

            final Dialog d = new Dialog(context);
            d.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so back or a touch outside also dismisses it and leaves the countdown
            // paused.
            d.setCancelable(true);

            d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            d.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView) d.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) d.findViewById(R.id.buttonSalir);

            Button buttonContinuar = (Button) d.findViewById(R.id.buttonContinuar);
            // Both the close icon and "continue" only dismiss the dialog; the timer stays paused
            // until the screen's own continue button is pressed.
            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    d.dismiss();
                }
            });
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sets isCanceled before leaving so any timer that was restarted cannot finish
                    // and open MainActivity21 after the user has quit.
                    isCanceled = true;
                    finish();
                    // Returns to the workout overview instead of the previous exercise.
                    Intent i = new Intent(getApplicationContext(), Clase12ActivityEntreno14.class);
                    startActivity(i);
                }
            });
            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    d.dismiss();

                }
            });
            d.show();
        }
    }
}
