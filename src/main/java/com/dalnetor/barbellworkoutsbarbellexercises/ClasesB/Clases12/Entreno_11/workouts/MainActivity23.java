/*
 * Runs one timed exercise step of a workout. It shows the exercise title and an animated GIF
 * loaded from assets, counts down 35 seconds on a text field and a progress bar, then moves on to
 * a pause screen. One CountDownTimer at a time drives the display, and the pause, info, share,
 * close and back controls set the shared isPaused flag. The timer then cancels itself and leaves
 * the remaining time in timeRemaining, so the continue control can start a fresh timer from there.
 * Navigation and the end of the countdown optionally speak a phrase through TTSManager, depending
 * on the "voz" preference, then open a Pause activity without a transition and finish this one.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_11.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_11.Clase12ActivityEntreno11;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_11.DialogInfoClase12Entreno11;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_11.pause.Pause_23;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_11.pause.Pause_24;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity23 extends AppCompatActivity {
    private GifImageView gifImageView;
    private int duration;
    private ProgressBar progressBar;
    private TextView textView;
    private TTSManager ttsManager = null;
    /**
     * The click handlers write isPaused and isCanceled, and every timer tick reads them; either
     * being true stops the running timer.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last tick that updated the display. Continue starts its new timer
     * from this value, and it stays 0 until the first such tick.
     */
    private long timeRemaining = 0;
    /**
     * Only the most recent timer is kept here, and the continue handler cancels it before
     * replacing it.
     */
    private CountDownTimer countDownTimer;
    private AdView mBottomBanner;
    private SharedPreferences sharedPref;
    String ejercicioName, ejercicioDesc, ejercicioGif, ejercicioVideo, ejercicioNext;
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName = getResources().getString(R.string.barra_m9_12);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m9_12);
        ejercicioGif = "barra_m9_12.gif";
        ejercicioVideo = "UpeQDYAVK2s";
        ejercicioNext = getResources().getString(R.string.barra_m9_12);

        ImageView image = findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_12);

        TextView tv = findViewById(R.id.titulo);
        tv.setText(ejercicioName);

        gifImageView = findViewById(R.id.gifImageView);

        try {
            // Reads the whole GIF from the assets folder into memory for GifImageView to decode.
            // If the asset cannot be opened, the exception is swallowed and onCreate goes on
            // without setting any bytes.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException e) {

        }


        // info

        final String titulo = ejercicioName;
        // The anonymous listener below captures these final copies and passes them as the titulo,
        // desc, gif and video extras.
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        ImageView imageView = findViewById(R.id.ejer23);
        imageView.setImageResource(R.drawable.ic_tool_8);



        LinearLayout info = findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening the detail screen stops the GIF and the countdown, and nothing in this
                // handler resumes them on return.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent i = new Intent(MainActivity23.this, DetailActivityClases.class);
                i.putExtra("titulo", titulo);
                i.putExtra("desc", desc);
                i.putExtra("gif", gif);
                i.putExtra("video", video);
                MainActivity23.this.startActivity(i);
            }
        });



        // get sharedPreferences
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Exercise length in seconds. It sizes the first timer (35 × 1000 = 35000 ms) and scales
        // the progress formula in every onTick.
        duration = Integer.parseInt("35");

        ImageView ImageView1 = (ImageView) findViewById(R.id.buttonInfoClases);
        ImageView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoClase12Entreno11(MainActivity23.this);
            }
        });

        /* Publicidad */
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        // sonidos
        ImageView ImageView2 = (ImageView) findViewById(R.id.continuar);

        ImageView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Resuming builds a new timer, because the old one has cancelled itself and
                // timeRemaining holds where it stopped. For example, after a last tick at 12400
                // ms, the new timer runs 12400 ms with the same 100 ms interval.
                gifImageView.startAnimation();

                isPaused = false;
                isCanceled = false;

                // Cancelling the previous timer first keeps two timers from ticking at once if
                // continue is pressed while the countdown is still running.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(timeRemaining, 100) {

                    public void onTick(long millisUntilFinished) {
                        // Apart from continue, the timer is not stopped from outside, so each tick
                        // checks the flags and cancels itself. Pausing therefore takes effect on
                        // the next tick, within about 100 ms.
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            // Shows whole seconds, truncated, so 34999 ms displays as 34.
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Progress is the remaining time in hundredths of the full duration.
                            // With duration 35, 35000 / 350 = 100 at the start and 17500 / 350 =
                            // 50 halfway.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        }
                    }

                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();
                // "voz" defaults to true, so the spoken cue plays unless the preference has been
                // turned off.
                if (sharedPref.getBoolean("voz", true)) {
                    String Text = getResources().getString(R.string.sn_weiter);

                    ttsManager.initQueue(Text);
                }
            }
        });

        ImageView ImageView3 = (ImageView) findViewById(R.id.pausa);

        ImageView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                gifImageView.stopAnimation();

                if (sharedPref.getBoolean("voz", true)) {
                    String Text = getResources().getString(R.string.sn_pause);

                    ttsManager.initQueue(Text);
                }
                // The flag is set after the spoken cue is queued, and timeRemaining keeps the last
                // displayed value for continue.
                isPaused = true;
            }
        });

        ImageView ImageView4 = (ImageView) findViewById(R.id.left);

        ImageView4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Both flags are set so the timer, which may still be running, cancels itself
                // instead of updating this finishing screen.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String Text = getResources().getString(R.string.pausa) + ejercicioName;
                    ttsManager.initQueue(Text);
                }

                // The left control opens Pause_23, while the right control and the end of the
                // countdown open Pause_24.
                Intent intent = new Intent(MainActivity23.this, Pause_23.class);
                MainActivity23.this.startActivity(intent);
                // Passing zero for both animations turns off the enter and exit transitions.
                // finish then removes this screen, so going back from the pause screen does not
                // return here.
                overridePendingTransition(0, 0);
                MainActivity23.this.finish();
            }
        });

        ImageView ImageView5 = (ImageView) findViewById(R.id.right);

        ImageView5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String Text = getResources().getString(R.string.pausa) + ejercicioNext;
                    ttsManager.initQueue(Text);
                }

                Intent intent = new Intent(MainActivity23.this, Pause_24.class);
                MainActivity23.this.startActivity(intent);
                overridePendingTransition(0, 0);
                MainActivity23.this.finish();
            }
        });

        ImageView ImageView6 = (ImageView) findViewById(R.id.buttonClose);
        ImageView6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the dialog decides whether to leave. Setting isPaused stops the countdown
                // while the dialog is open, and dismissing it without leaving keeps the countdown
                // stopped until continue is pressed.
                new DialogCerrarRutina(MainActivity23.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView ImageView8 = (ImageView) findViewById(R.id.buttonShare);
        ImageView8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                gifImageView.stopAnimation();
                isPaused = true;


                // Sends a fixed plain-text message through the system chooser, and the workout
                // stays paused afterwards.
                Intent share = new Intent(android.content.Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(share, "Share with"));
            }
        });

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // The bar is drawn rotated half a turn, so as progress falls it empties toward the
        // opposite side from an unrotated bar.
        progressBar.setRotation(180);

        textView = (TextView) findViewById(R.id.timer);

        // The click handlers above call initQueue only after onCreate returns, so creating the
        // speech manager here is early enough for them.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // The first timer is started last, after progressBar, textView and ttsManager have been
        // assigned, because its onTick and onFinish use them. It runs duration × 1000 = 35000 ms
        // with a tick every 100 ms.
        countDownTimer = new CountDownTimer(duration * 1000, 100) {

            public void onTick(long millisUntilFinished) {
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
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
        // The GIF animation follows visibility, so becoming visible again restarts the animation
        // even while the countdown is paused.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    /**
     * super is not called, so back never closes the activity directly; it opens the leave dialog
     * and pauses instead.
     */
    public void onBackPressed() {
        new DialogCerrarRutina(MainActivity23.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }


    private void onCountdownFinish() {
        // Set explicitly to 0 because the last tick leaves a small positive value; for example,
        // 300 ms gives 300 / 350 = 0 but 400 ms gives 1.
        progressBar.setProgress(0);
        // "pito" also defaults to true, and the whistle is played through the SoundPool helper
        // with the application context.
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }

        if (sharedPref.getBoolean("voz", true)) {
            String Text = getResources().getString(R.string.pausa) + ejercicioNext;
            ttsManager.initQueue(Text);
        }

        // Leads to the same pause screen as the right control.
        Intent intent = new Intent(this, Pause_24.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    private void setUpBottomBanner() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mBottomBanner.loadAd(adRequest);

        // Both callbacks are empty, so ad loading and closing never affect the workout state.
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
        // The banner is resumed, paused and destroyed together with the activity.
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

    /**
     * Builds and shows the leave-routine dialog inside its constructor, so callers only create an
     * instance. It writes the enclosing activity's isCanceled and calls that activity's
     * startActivity and finish.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Because the dialog is cancelable, back or a tap outside dismisses it just like the
            // close icon and the continue button, and the workout stays paused.
            dialog.setCancelable(true);
            // A transparent window background lets the shape of the inflated layout show instead
            // of the default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView ImageView1 = (ImageView) dialog.findViewById(R.id.buttonCerrar);

            Button btnclosedialog = (Button) dialog.findViewById(R.id.buttonSalir);

            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            ImageView1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }

            });

            btnclosedialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The exit button cancels the countdown and opens the class screen.
                    isCanceled = true;

                    // The dialog is dismissed before finish so its window is closed before the
                    // activity that owns it goes away.
                    startActivity(new Intent(getApplicationContext(), Clase12ActivityEntreno11.class));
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
}
