/*
 * Shows a timed rest screen before an exercise, with its title, an animated GIF read from assets,
 * and a 60-second countdown on a text view and a progress bar. When the countdown ends, it may
 * play a whistle and speak the exercise name, depending on the "pito" and "voz" preferences, then
 * opens MainActivity17 and closes the task's stack below it. Info, share, close, back and pause
 * taps stop the GIF and set isPaused; the running timer checks that flag on its next tick and
 * cancels itself. Continuar restarts from timeRemaining, which every running tick stores. The
 * arrows set both flags and jump to MainActivity16 or MainActivity17, and a bottom banner ad is
 * paused, resumed and destroyed with the activity.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_9.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_9.Clase12ActivityEntreno9;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_9.DialogInfoClase12Entreno9;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_9.workouts.MainActivity16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_9.workouts.MainActivity17;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_17 extends AppCompatActivity {

    /**
     * Created and initialised in onCreate; every spoken cue on this screen goes through it, and
     * only when the "voz" preference is true, which is the default.
     */
    private TTSManager ttsManager = null;
    /**
     * Spoken when the left arrow is tapped; ejercicioName is spoken on finish and on the right
     * arrow, and both are read from the same string resource.
     */
    String ejercicio0Name;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    /**
     * Set by every tap that halts the countdown and read by each tick; only the continuar tap
     * clears it.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving through an arrow or the dialog's Salir button, so a timer still running
     * stops itself even after finish().
     */
    private boolean isCanceled = false;
    /**
     * Holds the last millisUntilFinished seen by an unpaused tick, so it keeps the value from the
     * moment of pausing for continuar to resume from.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    /**
     * Length of the countdown in seconds; it sets the start time and also the divisor that turns
     * milliseconds into a percentage.
     */
    private int duration;
    private GifImageView gifImageView;
    private TextView textView;
    private ProgressBar progressBar;
    private SharedPreferences sharedPref;
    private AdView mBottomBanner;

    /**
     * Passed to the ad request as a test device.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicio0Name = getResources().getString(R.string.barra_m2_7);
        ejercicioName = getResources().getString(R.string.barra_m2_7);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m2_7);
        ejercicioGif = "barra_m2_7.gif";
        ejercicioVideo = "vrF4ay46-Mu";

        TextView titulo = findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = findViewById(R.id.gifImageView);
        try {
            // Reads the whole GIF into memory; if the asset can't be opened, the IOException is
            // swallowed and the view simply shows no animation.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ignored) {
        }

        ImageView ejer17 = findViewById(R.id.ejer17);
        ejer17.setImageResource(R.drawable.ic_ejercicios);
        // Tints the exercise icon with colorRojo, keeping only the icon's shape (SRC_IN).
        ejer17.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView imageView = findViewById(R.id.image);
        imageView.setImageResource(R.drawable.clases_b_12);

        // Final copies so the anonymous listener below can capture the current values.
        final String titulo2 = ejercicioName;
        final String desc2 = ejercicioDesc;
        final String gif2 = ejercicioGif;
        final String video2 = ejercicioVideo;
        LinearLayout info = findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                // Opening the details only pauses the timer; on return the countdown stays stopped
                // until continuar is tapped.
                isPaused = true;
                Intent explicit = new Intent(Pause_17.this, DetailActivityClases.class);
                explicit.putExtra("titulo", titulo2);
                explicit.putExtra("desc", desc2);
                explicit.putExtra("gif", gif2);
                explicit.putExtra("video", video2);
                startActivity(explicit);
            }
        });

        mBottomBanner = findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        TextView textPausa = findViewById(R.id.textPausa);
        textPausa.setText(R.string.preparate);

        // Default preferences hold the "pito" (whistle) and "voz" (voice) switches, both read with
        // true as the default.
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        duration = Integer.parseInt("60");

        progressBar = findViewById(R.id.progressBar);
        // Flipping the bar by 180 degrees makes it drain from the opposite side as progress falls.
        progressBar.setRotation(180f);
        textView = findViewById(R.id.timer);

        ttsManager = new TTSManager();
        ttsManager.init(this);

        // 60 seconds gives 60000 ms as the start value of the first timer.
        long millis = duration * 1000;

        ImageView info2 = findViewById(R.id.buttonInfoClases);
        info2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // The info dialog pauses the countdown in the same way as the pause button.
                new DialogInfoClase12Entreno9(Pause_17.this);
            }
        });

        // Ticks every 100 ms, so a pause takes effect within one tick and the display refreshes
        // ten times a second.
        countDownTimer = new CountDownTimer(millis, 100) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Pausing or leaving cannot stop a timer from outside, so every tap that pauses or
                // leaves only sets these flags and the next tick, within 100 ms, cancels the timer
                // from inside.
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    // Seconds are truncated, so 59999 ms shows 59 and 999 ms shows 0.
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // progress in percent of the full duration
                    int i = (int) (millisUntilFinished / (duration * 10));
                    // With duration 60 the divisor is 600: 30000 ms left gives 50, and 59999 ms
                    // gives 99.
                    progressBar.setProgress(i);
                    timeRemaining = millisUntilFinished;
                }
            }

            @Override
            public void onFinish() {
                // The whistle plays only on this first timer's finish when "pito" is true.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                if (sharedPref.getBoolean("voz", true)) {
                    String ttsVozEjercicioName = ejercicioName;
                    ttsManager.initQueue(ttsVozEjercicioName);
                }

                progressBar.setProgress(0);

                Intent explicit = new Intent(Pause_17.this, MainActivity17.class);
                startActivity(explicit);
                overridePendingTransition(0, 0);
                // finishAffinity closes this screen and the activities below it in the task, so
                // back from MainActivity17 doesn't return to this rest screen.
                finishAffinity();
            }
        }.start();

        ImageView buttonClose = findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Dismissing the dialog with its close or continue button doesn't resume the
                // timer; the user must tap continuar.
                new DialogCerrarRutina(Pause_17.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView buttonShare = findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Offers a fixed plain-text message through the system chooser; the countdown
                // stays paused meanwhile.
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(share, "Share with"));
            }
        });

        ImageView continuar = findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (sharedPref.getBoolean("voz", true)) {
                    String ttsVozEjercicio0Name = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(ttsVozEjercicio0Name);
                }

                gifImageView.startAnimation();

                // Both flags must be cleared before the new timer starts, or its first tick would
                // cancel it at once.
                isPaused = false;
                isCanceled = false;

                // Resumes from the stored value, while the progress divisor still uses the full
                // duration, so the bar continues from where it stopped; for example, 24000 ms left
                // resumes at 40.
                long millisRemaining = timeRemaining;
                // Each tap on continuar cancels the previous timer and starts another, so only one
                // runs.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // The replacement timer repeats the same tick logic, and on finish it speaks the
                // name and moves on to MainActivity17 in the same way.
                countDownTimer = new CountDownTimer(millisRemaining, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            int i = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(i);
                            timeRemaining = millisUntilFinished;
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (sharedPref.getBoolean("voz", true)) {
                            String ttsVozEjercicioName = ejercicioName;
                            ttsManager.initQueue(ttsVozEjercicioName);
                        }

                        progressBar.setProgress(0);

                        Intent explicit = new Intent(Pause_17.this, MainActivity17.class);
                        startActivity(explicit);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                }.start();
            }
        });

        ImageView pausa = findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Only the flag and the voice cue change here; the old timer cancels itself at its
                // next tick.
                isPaused = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String ttsVozEjercicio0Pause = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(ttsVozEjercicio0Pause);
                }
            }
        });

        ImageView abtnLeft = findViewById(R.id.left);
        abtnLeft.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Both flags are set because this activity closes with plain finish(), and the
                // timer must not reach onFinish and open another screen after it.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String ttsVozEjercicioName = ejercicio0Name;
                    ttsManager.initQueue(ttsVozEjercicioName);
                }

                // Opens MainActivity16 with no transition animation; only this activity is
                // finished, unlike on countdown completion.
                Intent explicit = new Intent(Pause_17.this, MainActivity16.class);
                startActivity(explicit);
                overridePendingTransition(0, 0);

                finish();
            }
        });

        ImageView abtnRight = findViewById(R.id.right);
        abtnRight.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Same pattern as the left arrow, but it goes straight to MainActivity17, the
                // screen the countdown would have opened.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String ttsVozEjercicioName = ejercicioName;
                    ttsManager.initQueue(ttsVozEjercicioName);
                }

                Intent explicit = new Intent(Pause_17.this, MainActivity17.class);
                startActivity(explicit);
                overridePendingTransition(0, 0);

                finish();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The GIF follows visibility: it starts whenever the activity becomes visible, even while
        // the countdown is paused.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back never leaves directly; it asks through the close dialog and pauses the countdown
        // meanwhile.
        new DialogCerrarRutina(Pause_17.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Building an instance shows the dialog; the instance itself is not kept, and its listeners
     * act on the outer activity's state.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so tapping outside the dialog or pressing back also dismisses it without
            // resuming the timer.
            dialog.setCancelable(true);
            // A transparent window background lets only the dialog layout's own shape show.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            ImageView buttonCerrar = dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flags the timer to stop at its next tick before this activity finishes and
                    // the Clase12ActivityEntreno9 screen opens.
                    isCanceled = true;
                    finish();
                    startActivity(new Intent(getApplicationContext(), Clase12ActivityEntreno9.class));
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

    private void setUpBottomBanner() {
        // The request marks DEVICE_ID as a test device before loading the bottom banner.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(adRequest);

        // Both callbacks are empty, so load and close events change nothing on this screen.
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
        // Guarded because the banner comes from findViewById and could be null if the layout lacks
        // it.
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mBottomBanner != null) {
            // Pausing the banner while the activity is not in the foreground; onResume resumes it.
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
