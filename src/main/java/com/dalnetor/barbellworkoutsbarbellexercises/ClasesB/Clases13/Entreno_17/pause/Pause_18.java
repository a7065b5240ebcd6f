/*
 * Runs a 60-second rest countdown before a barbell exercise: it shows that exercise's title and
 * looping GIF, counts down on a timer and a progress bar, and then opens MainActivity18. The
 * pause, info, share, close and back controls all set isPaused, and the running CountDownTimer
 * cancels itself on its next tick when it sees that flag. The continue button builds a new timer
 * from timeRemaining, the last millisecond count a tick stored. The left and right arrows set
 * isCanceled and jump straight to MainActivity17 or MainActivity18. A bottom banner ad follows the
 * activity's resume, pause and destroy calls.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_17.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_17.Clase13ActivityEntreno17;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_17.DialogInfoClase13Entreno17;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_17.workouts.MainActivity17;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_17.workouts.MainActivity18;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_18 extends AppCompatActivity {
    /**
     * Passed to addTestDevice when the banner request is built in setUpBottomBanner.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    private GifImageView gifImageView;

    private ProgressBar progressBar;
    private SharedPreferences sharedPref;
    private TextView textView;
    private int duration;
    String ejercicio0Name;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;

    private AdView mBottomBanner;

    private TTSManager ttsManager = null;
    /**
     * Read by every onTick; once true, the next tick (at most 100 ms later) cancels the timer that
     * is running.
     */
    private boolean isPaused = false;
    /**
     * Set by the arrow buttons and the dialog's exit button so a timer still ticking stops itself;
     * continuar clears it again.
     */
    private boolean isCanceled = false;
    /**
     * Last millisUntilFinished recorded while running, so it may be up to one tick interval older
     * than the moment of pausing; continuar uses it as the length of the new timer.
     */
    private long timeRemaining = 0;
    /**
     * Replaced on every continuar press, so it always refers to the most recent timer.
     */
    private CountDownTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicio0Name = getResources().getString(R.string.barra_m6_7);
        ejercicioName = getResources().getString(R.string.barra_m6_7);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m6_7);
        ejercicioGif = "barra_m6_7.gif";
        ejercicioVideo ="6ziWZDfg4no";

        TextView titulo = findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        String titu = ejercicioName;
        String des = ejercicioDesc;
        String g = ejercicioGif;
        String v = ejercicioVideo;

        gifImageView = findViewById(R.id.gifImageView);

        try {
            // The whole asset is read into memory because GifImageView takes a byte array; if the
            // asset can't be opened the exception is dropped and no bytes are set.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ignored) {
        }
        ImageView ejer18 = findViewById(R.id.ejer18);
        ejer18.setImageResource(R.drawable.ic_ejercicios);
        ejer18.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView image = findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_13);

        LinearLayout info = findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Opening the detail screen pauses the rest: the animation stops and the timer
                // cancels itself on its next tick.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent j = new Intent(Pause_18.this, DetailActivityClases.class);
                j.putExtra("titulo", titu);
                j.putExtra("desc", des);
                j.putExtra("gif", g);
                j.putExtra("video", v);
                startActivity(j);
            }
        });

        mBottomBanner = findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        TextView textPausa = findViewById(R.id.textPausa);
        textPausa.setText(R.string.preparate);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Fixed at 60 seconds; duration also scales the progress bar value in both onTick methods.
        String duracion = "60";
        duration = Integer.parseInt(duracion);
        progressBar = findViewById(R.id.progressBar);
        // Turning the bar 180 degrees draws it mirrored, so it empties from the other side as the
        // value falls.
        progressBar.setRotation(180);
        textView = findViewById(R.id.timer);

        ttsManager = new TTSManager();
        ttsManager.init(this);

        // Computed as 60 * 1000 = 60000 ms; with a 100 ms tick interval that gives about 600
        // ticks.
        long millisInFuture = duration * 1000;

        ImageView buttonInfoClases = findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                // The dialog object is not kept; only the pause side effects above matter here.
                DialogInfoClase13Entreno17 dialogInfoClase13Entreno17 = new DialogInfoClase13Entreno17(Pause_18.this);
            }
        });

        timer = new CountDownTimer(millisInFuture, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    // Whole seconds are rounded down, so 59999 ms shows as 59.
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // Dividing by duration * 10 maps the remaining time to a 0 to 100 scale: 60000
                    // / 600 = 100 at the start and 30000 / 600 = 50 halfway through.
                    int timeLeft = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(timeLeft);
                    timeRemaining = millisUntilFinished;
                } else {
                    cancel(); // cancel the timer
                }
            }

            @Override
            public void onFinish() {
                // Both feedback keys default to true, so the whistle and the spoken exercise name
                // play unless the preferences turn them off.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                if (sharedPref.getBoolean("voz", true)) {
                    final String ejer = ejercicioName;
                    ttsManager.initQueue(ejer);
                }
                progressBar.setProgress(0);
                Intent w = new Intent(Pause_18.this, MainActivity18.class);
                startActivity(w);
                overridePendingTransition(0, 0);
                // MainActivity18 is started first, so it sits above this activity and is not among
                // those finishAffinity closes.
                finishAffinity();
            }
        };

        timer.start();

        ImageView buttonClose = findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Builds and shows the exit dialog; the countdown also pauses until continuar is
                // pressed.
                DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(Pause_18.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView buttonShare = findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Sends plain text through the system chooser; sharing also pauses the countdown.
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(shareIntent, "Share with"));
            }
        });

        ImageView continuar = findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Speaks the resume phrase before the new timer starts.
                if (sharedPref.getBoolean("voz", true)) {
                    final String vv = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(vv);
                }
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // Each press of continuar starts a fresh timer from timeRemaining; the old timer is
                // cancelled first in case it is still running.
                long remainingTime = timeRemaining;
                if (timer != null) {
                    timer.cancel();
                }
                timer = new CountDownTimer(remainingTime, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Same scaling as the first timer, which relies on duration being
                            // unchanged, so a resumed countdown continues on the same bar.
                            int timeLeft = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(timeLeft);
                            timeRemaining = millisUntilFinished;
                        } else {
                            cancel(); // cancel the timer
                        }
                    }

                    @Override
                    public void onFinish() {

                        if (sharedPref.getBoolean("voz", true)) {
                            final String ejer = ejercicioName;
                            ttsManager.initQueue(ejer);
                        }
                        progressBar.setProgress(0);
                        Intent w = new Intent(Pause_18.this, MainActivity18.class);
                        startActivity(w);
                        overridePendingTransition(0, 0);
                        // Unlike the first timer's onFinish, this path plays no whistle and only
                        // speaks the exercise name when the voice preference is on.
                        finishAffinity();
                    }
                };
                timer.start();
            }
        });

        ImageView pausa = findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Pausing does not cancel the timer directly; it stops the animation and lets the
                // next onTick cancel the timer through isPaused.
                gifImageView.stopAnimation();
                isPaused = true;
                if (sharedPref.getBoolean("voz", true)) {
                    final String vv = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(vv);
                }
            }
        });

        ImageView left = findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Both flags are set so the timer, if it ticks before the activity is gone,
                // cancels itself and doesn't start a second navigation through onFinish.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    // Speaks the previous exercise's name, the one MainActivity17 leads into.
                    final String ejer = ejercicio0Name;
                    ttsManager.initQueue(ejer);
                }
                Intent w = new Intent(Pause_18.this, MainActivity17.class);
                startActivity(w);
                overridePendingTransition(0, 0);
                // Uses finish rather than finishAffinity, so only this activity is closed.
                finish();
            }
        });

        ImageView right = findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                isPaused = true;
                // Skipping ahead ends the rest early and goes to the same screen the countdown
                // would have opened.
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    final String ejer = ejercicioName;
                    ttsManager.initQueue(ejer);
                }
                Intent w = new Intent(Pause_18.this, MainActivity18.class);
                startActivity(w);
                overridePendingTransition(0, 0);
                finish();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the GIF each time the activity becomes visible, even when isPaused is set; the
        // countdown itself is not restarted here.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the GIF while the activity is hidden, for example behind the detail screen or the
        // share chooser.
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so Back never closes the screen directly; it opens
        // the exit dialog and pauses the countdown instead.
        DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(Pause_18.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    private void setUpBottomBanner() {

        // The request is built once, in onCreate; the listener methods below are empty, so load
        // and close events have no effect.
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
        // The null checks guard against the banner field not having been assigned when these
        // lifecycle methods run.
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
        // Destroying the banner releases it when the activity ends, whether by finish,
        // finishAffinity or the dialog's exit button.
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }

    /**
     * Holds no state of its own; the constructor builds, wires and shows the dialog, and the
     * buttons change the outer activity's fields.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable means a tap outside or Back also closes the dialog, which leaves the
            // countdown paused just like the close and continue buttons.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing only hides the dialog; because isPaused stays true, the user must
                    // press continuar to resume the countdown.
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Set so a timer that is still ticking cancels itself before the activity
                    // closes and opens the workout overview.
                    isCanceled = true;
                    finish();
                    startActivity(new Intent(getApplicationContext(), Clase13ActivityEntreno17.class));
                }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }
}
