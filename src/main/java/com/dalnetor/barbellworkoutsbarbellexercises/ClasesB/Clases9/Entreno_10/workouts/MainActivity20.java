/*
 * Runs one timed exercise screen: it shows the exercise title and an animated GIF read from
 * assets, counts down 35 seconds on a text view and a progress bar, and then moves on to Pause_21.
 * A countdown timer ticking every 100 ms updates the display and records timeRemaining on each
 * tick. The other controls stop the countdown indirectly by setting isPaused or isCanceled, and
 * the running timer cancels itself when it next sees either flag; only the Continue button builds
 * a new timer, starting from timeRemaining. The left and right arrows and the end of the countdown
 * open Pause_20 or Pause_21 and finish this screen. Spoken cues through TTSManager and a whistle
 * through SoundPool depend on the "voz" and "pito" preferences, and a bottom banner ad follows the
 * activity's resume, pause and destroy.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_10.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_10.Clase9ActivityEntreno10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_10.DialogInfoClase9Entreno10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_10.pause.Pause_20;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_10.pause.Pause_21;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

/**
 * The countdown, flags and views are fields because the anonymous listeners and timers created in
 * onCreate read and write them after onCreate returns.
 */
public class MainActivity20 extends AppCompatActivity {
    private AdView mBottomBanner;
    /**
     * Registered with every ad request as a test device; the value is used as given.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    private ProgressBar progressBar;
    private GifImageView gifImageView;
    private TTSManager ttsManager = null;
    private SharedPreferences sharedPref;
    private TextView textView;
    /**
     * Length of the exercise in seconds. It sets the first timer's length (duration * 1000 ms) and
     * scales the progress bar, so changing it changes both.
     */
    private int duration;
    /**
     * isPaused stops the countdown and is cleared by Continue; isCanceled is set when leaving the
     * screen. Each tick checks both and cancels its timer if either is true, so a flag takes
     * effect on the next tick rather than at once.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last tick that ran unpaused; Continue starts its new timer from
     * this value.
     */
    private long timeRemaining = 0;
    /**
     * Holds the latest timer so Continue can cancel it before starting a replacement.
     */
    private CountDownTimer countDownTimer;

    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    /**
     * Spoken when moving on to the following screen, after the countdown ends or the right arrow
     * is pressed.
     */
    String ejercicioNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//bloquea la rotación

        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName = getResources().getString(R.string.barra_m3_10);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_10);
        // Asset file name; it is read into the GifImageView below and also sent to the detail
        // screen.
        ejercicioGif = "barra_m3_10.gif";
        ejercicioVideo = "E3_Kr-3FZwE";
        ejercicioNext = getResources().getString(R.string.barra_m3_10);

        ImageView imageView = (ImageView) findViewById(R.id.image);
        imageView.setImageResource(R.drawable.clases_b_09);

        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        // get io gif image view
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

// load byte array from asset
        try {
            // The whole GIF is read into memory because GifImageView takes it as a byte array. If
            // the asset cannot be opened or read, the IOException is swallowed and the screen runs
            // without animation.
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            // GifImageView.setBytes() accepts a byte[] array of the gif
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();

        } catch (IOException ex) {

        }

        // Final copies let the anonymous click listener below capture the exercise data as it
        // stands at this point.
        final String title = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        ImageView ejercicio = (ImageView) findViewById(R.id.ejer20);
        ejercicio.setImageResource(R.drawable.ic_tool_8);

        LinearLayout tip = (LinearLayout) findViewById(R.id.info);
        // Opening the detail screen pauses the countdown first. Coming back does not resume it, so
        // the user has to press Continue, although onStart restarts the GIF.
        tip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent myIntent = new Intent(MainActivity20.this, DetailActivityClases.class);

                myIntent.putExtra("titulo", title);
                myIntent.putExtra("desc", desc);
                myIntent.putExtra("gif", gif);
                myIntent.putExtra("video", video);

                MainActivity20.this.startActivity(myIntent);

            }
        });

        // The "voz" flag gates each spoken cue and "pito" gates the whistle; both default to true
        // when unset.
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Parses to 35, so the first countdown runs 35 000 ms.
        duration = Integer.parseInt("35");

        ImageView imageInfo = (ImageView) findViewById(R.id.buttonInfoClases);
        imageInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Only the constructor is called, with this activity; the countdown was paused on
                // the line above.
                DialogInfoClase9Entreno10 dialogInfoClase9Entreno10 = new DialogInfoClase9Entreno10(MainActivity20.this);
            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);

        setUpBottomBanner();

        ImageView buttonContinue = (ImageView) findViewById(R.id.continuar);
        buttonContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Resumes from the last recorded tick: paused with 12 400 ms left, the new timer
                // runs 12 400 ms and the display carries on at 12.
                long millisUntilFinished = timeRemaining;
                // A new timer is created on every Continue press. The previous timer is cancelled
                // first, so only one runs.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(millisUntilFinished, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            // Integer division truncates, so 12 400 ms shows as 12 and the final
                            // second shows as 0.
                            textView.setText("" + millisUntilFinished / 1000);

                            // Maps remaining time onto 0 to 100: with duration 35 the divisor is
                            // 350, so 35 000 ms gives 100, 17 500 gives 50 and 0 gives 0.
                            int progress = ((int) (millisUntilFinished / (duration * 10)));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished; // Actualizar el tiempo restante

                        } else {
                            // Cancelling from inside onTick is how pause and leave reach this
                            // timer; timeRemaining keeps the value from the previous tick.
                            cancel();
                        }
                    }

                    public void onFinish() {
                        onCountdownFinish();

                    }
                }.start();

                // ttsManager is created at the end of onCreate, before any click can arrive, so it
                // is set by the time this runs.
                if (sharedPref.getBoolean("voz", true)) {
                    String ttsText = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(ttsText);
                }
            }
        });

        ImageView buttonPause = (ImageView) findViewById(R.id.pausa);
        buttonPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Lógica que se ejecutará cuando se haga clic en el botón
                gifImageView.stopAnimation();

                if (sharedPref.getBoolean("voz", true)) {
                    String ttsText = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(ttsText);
                }
                // The timer is not cancelled here; it cancels itself on its next tick after seeing
                // this flag.
                isPaused = true;
            }
        });

        ImageView buttonLeft = (ImageView) findViewById(R.id.left);
        buttonLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both flags are set so the running timer cancels itself on its next tick instead
                // of reaching onFinish, which would start another screen.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String ttsText = getResources().getString(R.string.pausa);
                    String ttsEjercicio = ejercicioName;
                    // The spoken text is the pausa string followed directly by the exercise name,
                    // with no separator added here.
                    ttsManager.initQueue(ttsText + ttsEjercicio);
                }

                // overridePendingTransition(0, 0) removes the switch animation, and finish() takes
                // this screen off the back stack so Back does not return to it.
                Intent intent = new Intent(MainActivity20.this, Pause_20.class);
                MainActivity20.this.startActivity(intent);
                MainActivity20.this.overridePendingTransition(0, 0);
                MainActivity20.this.finish();
            }
        });

        ImageView buttonRight = (ImageView) findViewById(R.id.right);
        buttonRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String ttsText = getResources().getString(R.string.pausa);
                    String ttsEjercicio = ejercicioNext;
                    ttsManager.initQueue(ttsText + ttsEjercicio);
                }

                // Goes to Pause_21, the same screen the countdown opens on its own when it ends.
                Intent intent = new Intent(MainActivity20.this, Pause_21.class);
                MainActivity20.this.startActivity(intent);
                MainActivity20.this.overridePendingTransition(0, 0);
                MainActivity20.this.finish();
            }
        });


        ImageView imageCerrar = (ImageView) findViewById(R.id.buttonClose);
        imageCerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog builds and shows itself in its constructor, and the countdown is
                // paused behind it.
                DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(MainActivity20.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Opens the system chooser with a plain-text share message; the countdown stays
                // paused until Continue.
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_TEXT,
                        "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(sharingIntent, "Share with"));
            }
        });

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotated 180 degrees so the bar, whose value falls from 100 toward 0, drains in the
        // opposite direction on screen.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);
        // Created after the click listeners are registered, which works because clicks cannot
        // arrive until onCreate has returned.
        ttsManager = new TTSManager();
        ttsManager.init(this);
        // 35 * 1000 = 35 000 ms, with ticks requested every 100 ms.
        long millisInFuture = duration * 1000;
        // This first timer is stored in countDownTimer so a later Continue press can cancel it.
        // Its body matches the Continue timer, so a change to one belongs in both.
        countDownTimer = new CountDownTimer(millisInFuture, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    textView.setText("" + millisUntilFinished / 1000);

                    int progress = ((int) (millisUntilFinished / (duration * 10)));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished; // Actualizar el tiempo restante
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
        // Starts the GIF whenever the screen becomes visible, whether or not isPaused is set.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back does not call super, so it never leaves the screen directly; it shows the close
        // dialog and pauses the countdown instead.
        DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(MainActivity20.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Used only for its constructor, which builds and shows the close dialog; the object itself is
     * not kept.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Tapping outside or Back dismisses it, like the close and continue buttons. None of
            // these clear isPaused, so the countdown stays stopped until Continue on the main
            // screen.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Setting isCanceled stops the timer.
                    isCanceled = true;
                    // Goes to Clase9ActivityEntreno10, then dismisses the dialog before finish()
                    // so it does not outlive this activity.
                    startActivity(new Intent(getApplicationContext(), Clase9ActivityEntreno10.class));
                    dialog.dismiss();
                    finish();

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

    /**
     * Runs when a timer reaches zero: it empties the bar, plays the whistle and spoken cue as the
     * preferences allow, then replaces this screen with Pause_21.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);

        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }
        if (sharedPref.getBoolean("voz", true)) {
            String ttsText = getResources().getString(R.string.pausa);
            String ttsEjercicio = ejercicioNext;
            ttsManager.initQueue(ttsText + ttsEjercicio);
        }

        startActivity(new Intent(MainActivity20.this, Pause_21.class));
        overridePendingTransition(0, 0);
        finish();
    }


    private void setUpBottomBanner() {
        // The request marks DEVICE_ID as a test device, and the listener's callbacks do nothing.
        final AdRequest request = new AdRequest.Builder().addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(request);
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
        // mBottomBanner comes from findViewById, so these null checks cover a layout without the
        // banner view.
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
        // Destroy the AdView.
        super.onDestroy();
        // The banner is destroyed together with the activity so it stops its ad work.
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }
}
