/*
 * Runs one timed exercise screen with a title, a looping GIF read from assets, and a 35-second
 * countdown shown as seconds and a progress bar, with optional spoken cues. Every button and both
 * timer callbacks share two flags, isPaused and isCanceled. A running timer checks them on each
 * tick and stops itself, and Continue starts a fresh timer from the stored remaining time. When
 * the countdown ends or the right arrow is pressed, the screen announces the next exercise and
 * replaces itself with Pause_22; the left arrow opens Pause_21. An exit dialog can return to the
 * workout list, and an ad banner follows the activity lifecycle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_4.workouts;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_4.Clase9ActivityEntreno4;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_4.DialogInfoClase9Entreno4;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_4.pause.Pause_21;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_4.pause.Pause_22;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

/**
 * Each instance owns its own timer and flags, and it calls finish() whenever it hands over to a
 * pause screen or the workout list, so it does not stay on the back stack.
 */
public class MainActivity21 extends AppCompatActivity {

    private GifImageView gifImageView;
    private ProgressBar progressBar;
    private TextView textView;
    private int duration;

    /**
     * Assigned near the end of onCreate, after the listeners that use it are registered. This
     * works because clicks can only be delivered after onCreate returns.
     */
    private TTSManager ttsManager = null;
    /**
     * Every button that interrupts or leaves the exercise sets this. Once it is true the countdown
     * stays frozen until Continue clears it.
     */
    private boolean isPaused = false;
    /**
     * Set when the screen is being left (either arrow or the dialog's exit button). Continue
     * resets it to false.
     */
    private boolean isCanceled = false;
    /**
     * The last millisUntilFinished stored by an active tick. It is zero until the first tick, and
     * Continue uses it as the length of the replacement timer.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;

    /**
     * These names are also spoken. The current name goes with the left arrow, and the next name
     * goes with the right arrow and the natural finish.
     */
    String ejercicioName;
    String ejercicioNext;

    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;

    /**
     * Default preferences. The key "voz" gates speech and "pito" gates the whistle, and both count
     * as true when unset.
     */
    private SharedPreferences sharedPref;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        // Fixed content for this one exercise. The GIF value is an asset file name, and the video
        // value is only forwarded to the detail screen.
        ejercicioName = getResources().getString(R.string.barra_m6_10);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m6_10);
        ejercicioGif = "barra_m6_10.gif";
        ejercicioVideo = "2UcTzFrPGJ0";
        ejercicioNext = getResources().getString(R.string.barra_m6_8);

        ImageView image = (ImageView)findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_09);

        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        byte[] byteArray;

        // If the asset cannot be opened or read, the exception is swallowed, the view is left
        // without animation and setup continues.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byteArray = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(byteArray);
            gifImageView.startAnimation();
        } catch (IOException ignored) {
        }

        // Final copies so the anonymous info listener can capture them.
        final String title = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        ImageView ejer21 = (ImageView)findViewById(R.id.ejer21);
        ejer21.setImageResource(R.drawable.ic_tool_8);

        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        // Opening the detail screen freezes the GIF and sets isPaused, so the countdown cancels on
        // its next tick and resumes only via Continue.
        info.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(MainActivity21.this, DetailActivityClases.class);
                intent.putExtra("titulo", title);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Exercise length in seconds. With 35, the first timer runs 35000 ms and the progress
        // divisor is 350.
        duration = Integer.parseInt("35");

        // Info clases
        ImageView buttonInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                // The dialog object is not kept. Only the pause flag set above affects the
                // countdown.
                DialogInfoClase9Entreno4 dialog = new DialogInfoClase9Entreno4(MainActivity21.this);
            }
        });

        // Anuncio
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();


        // Button Continuar
        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        // Continue is the only path that restarts counting after any pause, dialog, info or share
        // action.
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // Timer
                long millisInFuture = timeRemaining;
                // Resuming starts a new timer from the saved remaining time. The paused timer
                // already cancelled itself on its next tick after the pause flag was set; one still
                // running is cancelled first.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(millisInFuture, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Apart from continue, the timer is never stopped from outside. Each tick
                        // checks the flags and cancels itself, so pausing or leaving takes effect
                        // within one 100 ms tick, not at once.
                        if (!isPaused && !isCanceled) {
                            // Integer division floors the value, so at 34999 ms the label reads 34
                            // and it reads 0 during the last second.
                            textView.setText(String.valueOf(millisUntilFinished / 1000l));

                            // Progress runs from 100 down to 0. With duration 35, 35000 ms gives
                            // 100, 17500 ms gives 50 and 349 ms gives 0.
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
                }.start();

                // Voz continuar
                if (sharedPref.getBoolean("voz", true)) {
                    String SN_WEITER  = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(SN_WEITER);
                }
            }
        });

        // Button Pausa
        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        // Pause does not cancel the timer directly. Setting the flag leaves timeRemaining at the
        // value from the last unpaused tick.
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();

                // Voz Pause
                if (sharedPref.getBoolean("voz", true)) {
                    String SN_PAUSE = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(SN_PAUSE);
                }
                isPaused = true;
            }
        });

        // Button Left (Back)
        ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags are set before leaving so the timer neither updates views nor reaches
                // onFinish, which would open a second pause screen.
                isPaused = true;
                isCanceled = true;

                // Voz Back
                if (sharedPref.getBoolean("voz", true)) {
                    String pausa = getResources().getString(R.string.pausa);
                    String current = ejercicioName;
                    ttsManager.initQueue(pausa + current);
                }

                // Starting Pause_21, then finish(), swaps screens, and
                // overridePendingTransition(0, 0) suppresses the transition animation.
                Intent intent = new Intent(MainActivity21.this, Pause_21.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        // Button Right (Next)
        ImageView right = (ImageView) findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same sequence as the left arrow, but it speaks the next exercise and goes to
                // Pause_22, the screen the natural finish also opens.
                isPaused = true;
                isCanceled = true;

                // Voz Next
                if (sharedPref.getBoolean("voz", true)) {
                    String pausa = getResources().getString(R.string.pausa);
                    String next = ejercicioNext;
                    ttsManager.initQueue(pausa + next);
                }

                Intent intent = new Intent(MainActivity21.this, Pause_22.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        // Dialog Cerrar Rutina
        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shows the exit dialog and pauses. Closing the dialog or choosing continue in it
                // leaves isPaused true, so Continue must still be pressed to resume.
                DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(MainActivity21.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        // Share
        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Plain-text share through a system chooser. It pauses the countdown like the
                // other interrupting actions.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT,
                        "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        // Time
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotated half a turn, so the bar empties toward the opposite end as the progress value
        // falls.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        ttsManager = new TTSManager();
        ttsManager.init(this);

        // Int multiplication, and 35 * 1000 = 35000 fits easily.
        long millisInFuture = duration * 1000;
        // The first countdown starts as soon as the screen is created, ticking every 100 ms. A
        // tick that finds a flag set cancels this timer.
        countDownTimer = new CountDownTimer(millisInFuture, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000l));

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
        }.start();

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Only the GIF is restarted when the screen becomes visible again. The timer and flags are
        // not touched.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only the GIF is stopped here. The pause and cancel flags keep their values.
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // The back key does not leave directly. It shows the exit dialog and pauses, just like the
        // close button.
        DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(MainActivity21.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Reached only from a timer's onFinish, which fires when a timer runs to zero without having
     * cancelled itself on a flagged tick.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);

        // Play whistle sound
        if (sharedPref.getBoolean("pito", true))
        SoundPool.playWhistle(getApplicationContext());

        // Voz Next
        if (sharedPref.getBoolean("voz", true)) {
            String pausa = getResources().getString(R.string.pausa);
            String current = ejercicioNext;
            ttsManager.initQueue(pausa + current);
        }

        // Same destination as the right arrow, so a finished or skipped exercise leads to the same
        // pause screen.
        Intent intent = new Intent(MainActivity21.this, Pause_22.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * Constructing an instance builds, wires and shows the dialog. The object itself holds no
     * state.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Because the dialog is cancelable, the back key or an outside tap dismisses it like
            // the close and continue buttons, leaving the countdown paused.
            dialog.setCancelable(true);
            // Color 0 gives a fully transparent window, so only the dialog layout's own shape is
            // visible.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView close = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button salir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button continuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            salir.setOnClickListener (new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isCanceled is set before finish() so a still-active timer cancels on its
                    // next tick instead of reaching onFinish and opening a pause screen.
                    isCanceled = true;
                    startActivity(new Intent(getApplicationContext(), Clase9ActivityEntreno4.class));
                    dialog.dismiss();
                    finish();
                }
            });

            continuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }


    //  Bottom Banner
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    /**
     * Looked up in onCreate before setUpBottomBanner runs, which needs it assigned.
     */
    private AdView mBottomBanner;

    /**
     * Builds a request that registers the test device constant, loads it into the banner, then
     * attaches a listener whose callbacks do nothing.
     */
    private void setUpBottomBanner() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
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
        // Each banner lifecycle call mirrors the activity callback and is skipped if the view
        // lookup returned null.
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
