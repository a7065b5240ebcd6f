/*
 * Runs one timed exercise step of a workout. It shows the exercise title and an animated GIF from
 * the assets, counts down a fixed number of seconds with a text readout and a progress bar, and
 * then moves on to a rest screen. Two flags shared by every click handler, isPaused and
 * isCanceled, control the countdown: the running timer checks them on each tick and cancels itself
 * when either is set. timeRemaining keeps the last ticked value, so the continue button can start
 * a fresh timer from there. Spoken cues depend on the "voz" preference and the end whistle on
 * "pito"; both count as on when unset.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_13.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_13.Clase12ActivityEntreno13;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_13.DialogInfoClase12Entreno13;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_13.pause.Pause_15;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_13.pause.Pause_16;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity15 extends AppCompatActivity {

    private TextView textView;
    private ProgressBar progressBar;
    private TTSManager ttsManager = null;
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last tick that ran with neither flag set. The continue handler
     * restarts from this value, not from the moment the pause happened.
     */
    private long timeRemaining = 0;
    private CountDownTimer timer;
    private GifImageView gifImageView;
    /**
     * Length of the exercise in seconds. It sets the first timer's length and is the divisor base
     * of the progress formula in both timers.
     */
    private int duration;

    private SharedPreferences sharedPref;

    /**
     * Passed to the ad request builder as a test device.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    private AdView mBottomBanner;

    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName = getResources().getString(R.string.barra_m3_18);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_18);
        ejercicioGif = "barra_m3_18.gif";
        ejercicioVideo = "OG1K_3Lls78";//Video
        ejercicioNext = getResources().getString(R.string.barra_m3_18);

        ImageView imageView = (ImageView) findViewById(R.id.image);
        imageView.setImageResource((R.drawable.clases_b_12));
        TextView textViewTitulo = (TextView) findViewById(R.id.titulo);
        textViewTitulo.setText(ejercicioName);

        // get reference to the view
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        try {
            // Reads the GIF named by ejercicioGif from the app's assets. An IOException leaves the
            // view without bytes, and onCreate goes on.
            InputStream inputStream = getAssets().open(ejercicioGif);

            // convert InputStream to byte array with Apache Commons
            byte[] bytes = IOUtils.toByteArray(inputStream);

            // load the bytes into GifImageView
            gifImageView.setBytes(bytes);
            // start the GIF
            gifImageView.startAnimation();
        } catch (IOException ex) {

        }

        // Final copies that the anonymous listener below can capture; they hold the values as they
        // are at this point.
        final String title = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        ImageView imageView2 = (ImageView) findViewById(R.id.ejer15);
        imageView2.setImageResource((R.drawable.ic_tool_8));

        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.info);
        // Opens the detail screen with four extras. It sets isPaused first, so the running timer
        // cancels itself on its next tick. When the user returns, onStart restarts the GIF, but
        // the countdown stays stopped until continue is tapped.
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(MainActivity15.this, DetailActivityClases.class);
                intent.putExtra("titulo", title);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });

        // Read later by the click handlers and by onCountdownFinish for the "voz" and "pito"
        // switches.
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        duration = Integer.parseInt("35");

        ImageView imageViewInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        // Like the other interrupting buttons, this stops the GIF and sets isPaused before opening
        // anything, so the countdown halts within one tick.
        imageViewInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoClase12Entreno13(MainActivity15.this);
            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        ImageView imageViewCont = (ImageView) findViewById(R.id.continuar);
        // Resumes from timeRemaining. Both flags must be cleared first, or the new timer's onTick
        // would cancel it on its first tick.
        imageViewCont.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                long millisInFuture = timeRemaining;
                // Cancelling the previous timer keeps two timers from ticking at once, for example
                // when continue is tapped while the countdown is still running.
                if (timer != null) {
                    timer.cancel();
                }
                timer = new CountDownTimer(millisInFuture, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Checking the shared flags on each tick is how the other handlers stop
                        // this timer, within about 100 ms of setting a flag.
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText(String.valueOf(millisUntilFinished / 1000L));
                            // duration * 10 is the number of milliseconds per percent. With
                            // duration 35 the divisor is 350, so 35000 ms gives 100, 17500 gives
                            // 50, and anything under 350 gives 0, because the division truncates.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        }
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                };
                timer.start();
                if (sharedPref.getBoolean("voz", true)) {
                    String contx = getResources().getString(R.string.sn_weiter);
                    // ttsManager is assigned near the end of onCreate, before any click can be
                    // handled, so it is set by the time this runs.
                    ttsManager.initQueue(contx);
                }
            }

        });

        ImageView imageViewPausa = (ImageView) findViewById(R.id.pausa);
        imageViewPausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pause only stops the GIF and sets isPaused. timeRemaining keeps the last tick,
                // so continue resumes from it.
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    String pause = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(pause);
                }
                isPaused = true;
            }
        });
        ImageView imageViewIz = (ImageView) findViewById(R.id.left);
        imageViewIz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting both flags makes the current timer cancel itself. The voice cue says the
                // pause text followed by the current exercise name, then the app moves to Pause_15
                // with no transition animation and closes this screen.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String au_fin = getResources().getString(R.string.pausa);
                    String titE = ejercicioName;
                    ttsManager.initQueue(au_fin + titE);
                }
                Intent i = new Intent(MainActivity15.this, Pause_15.class);
                startActivity(i);
                overridePendingTransition(0, 0);
                finish();
            }
        });
        ImageView imageViewDe = (ImageView) findViewById(R.id.right);
        imageViewDe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same as the left arrow, but it announces ejercicioNext and goes to Pause_16, the
                // same screen a finished countdown leads to.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String au_fin = getResources().getString(R.string.pausa);
                    String titE = ejercicioNext;
                    ttsManager.initQueue(au_fin+titE);
                }
                Intent i = new Intent(MainActivity15.this, Pause_16.class);
                startActivity(i);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView imageViewClose = (ImageView) findViewById(R.id.buttonClose);
        imageViewClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the exit dialog. Because isPaused is set, the countdown stays halted while
                // the dialog is open, and also after it is dismissed, until continue is tapped.
                new DialogCerrarRutina(MainActivity15.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView imageViewShare = (ImageView) findViewById(R.id.buttonShare);
        imageViewShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                share.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(share, "Share with"));
            }
        });

        // The bar is drawn turned half around, so it empties from the other end as progress falls.
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressBar.setRotation(180);

        // These views and ttsManager must be assigned before the first timer starts, because
        // onTick and onCountdownFinish write to them.
        textView = (TextView) findViewById(R.id.timer);
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // The product is int arithmetic widened to long: 35 * 1000 = 35000 ms, ticked every 100
        // ms.
        long millisInFuture = duration * 1000;
        timer = new CountDownTimer(millisInFuture, 100) {

            @Override
            public void onTick(long millisUntilFinished) {
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    textView.setText(String.valueOf(millisUntilFinished / 1000L));
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                }
            }

            @Override
            public void onFinish() {
                onCountdownFinish();
            }
        };

        timer.start();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs each time the screen becomes visible again, for example after the detail or share
        // screen. It leaves the flags alone, so a paused countdown stays paused.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back never leaves the screen directly; it always goes through
        // the exit dialog and pauses the run.
        new DialogCerrarRutina(MainActivity15.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Builds, wires and shows the exit dialog entirely in its constructor, so callers only create
     * an instance. Because it is cancelable, back or a touch outside dismisses it without leaving.
     * The transparent window background lets the layout's own shape show.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            // Closing and continuing both just dismiss the dialog. The run stays paused because
            // the caller has already set isPaused.
            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Marks the run canceled before leaving so a timer still ticking stops on its
                    // next tick.
                    isCanceled = true;
                    startActivity(new Intent(getApplicationContext(), Clase12ActivityEntreno13.class));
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
     * Called from the onFinish of whichever timer ran out. The bar is zeroed because the last tick
     * can leave it at 1 when ticks stop above 350 ms. It plays the whistle and the voice cue if
     * enabled, then goes to Pause_16 and closes this screen.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }
        if (sharedPref.getBoolean("voz", true)) {
            String au_fin = getResources().getString(R.string.pausa);
            String titE = ejercicioNext;
            ttsManager.initQueue(au_fin+titE);
        }
        startActivity(new Intent(this, Pause_16.class));
        overridePendingTransition(0, 0);
        finish();
    }

    /* BEGIN PUBLIC ADS */

    private void setUpBottomBanner() {
        // The request is built with the test device, then loaded into the bottom banner.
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
        // Resume the AdView.
        if (mBottomBanner != null) {
            // The banner is resumed and paused along with the activity, and destroyed in
            // onDestroy.
            mBottomBanner.resume();
        }
    }

    @Override
    public void onPause() {
        // Pause the AdView.
        super.onPause();
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    /**
     * Called before the activity is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroy the AdView.
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }

    /* END PUBLIC ADS */

}
