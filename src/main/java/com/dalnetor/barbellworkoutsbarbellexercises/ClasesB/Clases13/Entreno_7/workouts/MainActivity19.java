/*
 * Runs one timed exercise screen of a barbell workout. It shows the exercise name and a looping
 * GIF, counts down 35 seconds in 100 ms ticks while updating a seconds label and a progress bar,
 * and on completion plays a whistle, speaks a cue and opens the Pause_20 screen. The isPaused and
 * isCanceled flags are shared by every click handler and both timer callbacks. Handlers only set
 * these flags, and a running timer cancels itself on its next tick once either is true. Resuming
 * builds a fresh timer from timeRemaining, and spoken cues and the whistle depend on the "voz" and
 * "pito" preferences, which default to true.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_7.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_7.Clase13ActivityEntreno7;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_7.DialogInfoClase13Entreno7;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_7.pause.Pause_19;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_7.pause.Pause_20;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity19 extends AppCompatActivity {

    private TTSManager ttsManager = null;
    private GifImageView gifImageView;
    /**
     * Set by pause, info, share, close and back. Continuar clears it, and the timer keeps its
     * remaining time so it can resume from there.
     */
    private boolean isPaused = false;
    /**
     * Set by the arrow buttons and the exit button of the close dialog, each of which leaves the
     * screen. The timer stops on either flag, and only continuar clears both.
     */
    private boolean isCanceled = false;
    private ProgressBar progressBar;
    /**
     * Milliseconds left, written only by ticks that ran while neither flag was set.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDown;
    private SharedPreferences sharedPref;
    /**
     * Exercise length in seconds. It is converted to milliseconds for the first timer and used as
     * the progress divisor in both timers.
     */
    private int duration;
    private TextView textView;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    /**
     * Appended to the spoken "pausa" text when moving on to Pause_20, whether by the right arrow
     * or by the timer finishing.
     */
    String ejercicioNext;

    private AdView mBottomBanner;
    /**
     * Passed to the ad request builder to mark this device as a test device.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    @Override
    protected void onCreate(Bundle instanceStateBundle) {
        super.onCreate(instanceStateBundle);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName = getResources().getString(R.string.barra_m9_10);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m9_10);
        ejercicioGif = "barra_m9_10.gif";
        ejercicioVideo = "ochDgxyniyw";
        ejercicioNext = getResources().getString(R.string.barra_m9_10);

        ImageView btclases = findViewById(R.id.image);
        btclases.setImageResource(R.drawable.clases_b_13);

        final TextView btejercicio = findViewById(R.id.titulo);
        btejercicio.setText(ejercicioName);

        gifImageView = findViewById(R.id.gifImageView);
        try {
            // Reads the whole GIF asset into memory. If the asset is missing or unreadable, the
            // IOException is ignored, the view stays empty and the timer still runs.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ignore) {}

        // Copies captured by the info listener; they hold the values assigned just above.
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String g = ejercicioGif;
        final String v = ejercicioVideo;

        ImageView ejer19 = findViewById(R.id.ejer19);
        ejer19.setImageResource(R.drawable.ic_tool_8);

        LinearLayout info = findViewById(R.id.info);

        // Opens the detail screen with the title, description, GIF and video extras. The timer
        // stops at its next tick, and returning does not resume it until continuar is tapped.
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;

                final Intent intent = new Intent(MainActivity19.this, DetailActivityClases.class);
                intent.putExtra("titulo",titu);
                intent.putExtra("desc",des);
                intent.putExtra("gif",g);
                intent.putExtra("video",v);
                startActivity(intent);
            }
        });

        // Default preferences, read for the "voz" and "pito" switches.
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // 35 seconds, which gives 35000 ms for the first timer and a progress divisor of 350.
        duration = Integer.parseInt("35");

        ImageView infoclases = findViewById(R.id.buttonInfoClases);
        infoclases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                // The exercise is paused before the info dialog object is built.
                DialogInfoClase13Entreno7 clases = new DialogInfoClase13Entreno7(MainActivity19.this);
            }
        });

        mBottomBanner = findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        ImageView continuarr = findViewById(R.id.continuar);
        continuarr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // Resume the countdown from the time left when it was paused
                // timeRemaining holds the millisecond value of the last tick that ran while not
                // paused, so the resumed timer restarts from that point rather than from the full
                // duration. If no tick has run yet, this is 0 and the timer finishes at once,
                // which moves on to Pause_20.
                final long millisInFuture = timeRemaining;
                if (countDown != null) {
                    countDown.cancel();
                }
                countDown = new CountDownTimer(millisInFuture, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Pausing does not stop the timer directly. The next tick sees the flag
                        // and cancels the timer, so at most one 100 ms tick passes after a pause.
                        // A resume always builds a new timer and cancels the earlier one first.
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Maps the milliseconds left to a bar value. With duration 35 the
                            // divisor is 350, so 35000 gives 100, 17500 gives 50 and 349 gives 0.
                            int progress = (int)(millisUntilFinished / (duration*10));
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
                }.start();

                // Queues the spoken resume cue when voice is enabled.
                if (sharedPref.getBoolean("voz", true)) {
                    String texto = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(texto);
                }
            }
        });


        ImageView pausa = findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets only isPaused, so continuar can later resume from timeRemaining. The
                // running timer is left to cancel itself on its next tick.
                gifImageView.stopAnimation();

                if (sharedPref.getBoolean("voz", true)) {
                    String texto = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(texto);
                }

                isPaused = true;
            }
        });


        ImageView left = findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags are set because the timer is never cancelled directly. It stops on
                // its next tick instead of reaching onCountdownFinish after this screen has moved
                // on.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String texto = getResources().getString(R.string.pausa);
                    // The spoken text is the "pausa" string followed directly by the exercise
                    // name.
                    texto = texto + ejercicioName;
                    ttsManager.initQueue(texto);
                }

                // Goes back to the Pause_19 screen with no transition animation. Calling finish
                // removes this screen from the back stack.
                Intent intent = new Intent(MainActivity19.this, Pause_19.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });


        ImageView right = findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skips ahead to Pause_20, the same screen the finished countdown opens. The flags
                // are set for the same reason as on the left arrow.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String texto = getResources().getString(R.string.pausa);
                    texto = texto + ejercicioNext;
                    ttsManager.initQueue(texto);
                }

                Intent intent = new Intent(MainActivity19.this, Pause_20.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView btncerrar = findViewById(R.id.buttonClose);
        btncerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Asks for confirmation before leaving and pauses the exercise while the dialog is
                // shown.
                DialogCerrarRutina cerrar_rutina = new DialogCerrarRutina(MainActivity19.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView buttonShare = findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                // Shares a plain-text store address through the system chooser. The exercise stays
                // paused afterwards.
                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Share with"));
            }
        });

        progressBar = findViewById(R.id.progressBar);
        // Flips the bar so that it drains from the opposite end as the progress value falls from
        // 100 to 0.
        progressBar.setRotation(180);

        textView = findViewById(R.id.timer);

        // The voice manager is created after the listeners are registered. This works because
        // listeners only run after onCreate returns, by which time ttsManager is set.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // 35 × 1000 = 35000 ms with 100 ms ticks. The body matches the timer that continuar
        // builds.
        long millisInFuture = duration * 1000;
        countDown = new CountDownTimer(millisInFuture, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    // Integer division shows whole seconds, so 34950 ms displays as 34.
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int progress = (int)(millisUntilFinished / (duration*10));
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
        }.start();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the GIF whenever the screen becomes visible, for example on returning from the
        // detail screen. The countdown stays stopped if a flag is still set.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the GIF while the screen is hidden.
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back shows the confirmation dialog instead of leaving, and pauses the exercise.
        DialogCerrarRutina cerrar_rutina = new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }


    /**
     * Builds and shows the confirmation dialog entirely in its constructor, so callers need not
     * keep the instance. The close icon and the continuar button only dismiss it and leave the
     * exercise paused. The exit button leaves for the workout screen.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Back or an outside tap also dismisses the dialog, with the same effect as continuar.
            dialog.setCancelable(true);
            // A transparent window background lets the layout's own shape show.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonSalida = dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalidaT = dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = dialog.findViewById(R.id.buttonContinuar);

            buttonSalida.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            buttonSalidaT.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Setting this flag stops the running timer on its next tick, so it cannot
                    // trigger onCountdownFinish after leaving for the workout screen.
                    isCanceled = true;
                    startActivity(new Intent(getApplicationContext(), Clase13ActivityEntreno7.class));
                    dialog.dismiss();
                    finish();
                }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Dismissing does not restart the timer. The continuar button on the main
                    // screen does that.
                    dialog.dismiss();
                }
            });

            dialog.show();
        }

    }

    /**
     * Called from onFinish of whichever timer is running. It shows an empty bar, plays the whistle
     * and speaks the next cue if each is enabled, then moves on to Pause_20.
     */
    private void onCountdownFinish() {
        // The last tick can leave a small value; for example, 700 ms left gives 2. The bar is
        // therefore zeroed explicitly.
        progressBar.setProgress(0);
        if(sharedPref.getBoolean("pito", true)) SoundPool.playWhistle(getApplicationContext());
        if (sharedPref.getBoolean("voz", true)) {
            String texto = getResources().getString(R.string.pausa);
            texto = texto + ejercicioNext;
            ttsManager.initQueue(texto);
        }

        // Opens the next screen with no transition, and finish drops this screen so back does not
        // return to it.
        startActivity(new Intent(this, Pause_20.class));
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * Loads the bottom banner with a request that marks DEVICE_ID as a test device. The listener's
     * callbacks have empty bodies.
     */
    private void setUpBottomBanner() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID).build();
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
        // Forwards the resume to the banner. The null check covers a layout without the banner
        // view, where findViewById returns null.
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mBottomBanner != null) {
            // Pauses the banner while the activity is not in the foreground.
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
