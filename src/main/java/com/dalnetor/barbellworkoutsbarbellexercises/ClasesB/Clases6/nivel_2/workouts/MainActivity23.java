/*
 * Runs one timed exercise of a superset workout: it shows the exercise title and an animated GIF
 * from assets, counts down 35 seconds on a text label and a progress bar, and speaks cues through
 * TTSManager when the "voz" preference is on (default true). Every click handler and both
 * countdown timers share the isPaused, isCanceled and timeRemaining fields; a running timer reads
 * the flags on each tick and cancels itself. When time runs out, or the right arrow is pressed,
 * the screen opens Pause_24 and finishes. The left arrow opens Pause_23, and the exit dialog
 * returns to Clase6ActivityNivel_2.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_2.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_2.Clase6ActivityNivel_2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_2.DialogInfoSuperSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_2.pause.Pause_23;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_2.pause.Pause_24;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity23 extends AppCompatActivity {

    /**
     * Exercise data set once in onCreate; ejercicioNext is only the name spoken before the next
     * screen opens.
     */
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;

    private ProgressBar progressBar;
    private TextView textView;
    private GifImageView gifImageView;
    private TTSManager ttsManager = null;
    private SharedPreferences sharedPref;
    /**
     * Passed to AdRequest.Builder.addTestDevice when the bottom banner loads.
     */
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";
    private AdView mBottomBanner;

    /**
     * Countdown length in whole seconds; the progress formula divides by duration * 10 so progress
     * runs from 100 down to 0.
     */
    private int duration;
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last tick that ran unpaused; continuar restarts the countdown from
     * this value.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Portrait is locked, so the timers created here are not rebuilt by a rotation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_superset);

        ejercicioName = this.getResources().getString(R.string.barra_m9_10);
        ejercicioDesc = this.getResources().getString(R.string.Desc_barra_m9_10);
        ejercicioGif = "barra_m9_10.gif";
        ejercicioVideo = "ochDgxyniyw";
        ejercicioNext = this.getResources().getString(R.string.barra_m9_6);

        ImageView imagen = (ImageView) findViewById(R.id.image);
        imagen.setImageResource(R.drawable.clases_b_06);

        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // If the asset cannot be read, the IOException is swallowed and the screen runs without an
        // animation.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ignored) {
        }

        // Final copies so the anonymous listener below can capture them.
        final String title = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        ImageView symbol = (ImageView) findViewById(R.id.ejer23);
        symbol.setImageResource(R.drawable.ic_tool_8);

        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                gifImageView.stopAnimation();
                // Pausing here stops the countdown while the detail screen is open; it stays
                // stopped after returning until continuar is pressed.
                isPaused = true;

                Intent mIntent = new Intent(MainActivity23.this, DetailActivityClases.class);
                mIntent.putExtra("titulo", title);
                mIntent.putExtra("desc", desc);
                mIntent.putExtra("gif", gif);
                mIntent.putExtra("video", video);
                startActivity(mIntent);

            }
        });


        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // 35 seconds, so the first timer gets 35 * 1000 = 35000 ms.
        duration = Integer.parseInt("35");

        final ImageView buttonInfo = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                gifImageView.stopAnimation();
                // The dialog object is not kept; only the pause flag and the stopped GIF remain
                // after this click.
                isPaused = true;

                final DialogInfoSuperSet dialogInfo = new DialogInfoSuperSet(MainActivity23.this);
            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                gifImageView.startAnimation();
                isPaused = false;
                // isCanceled is cleared too, otherwise the new timer would cancel itself on its
                // first tick after a left, right or exit click.
                isCanceled = false;

                // The old timer is cancelled before a new one is assigned, so two timers never
                // update the label and bar together.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // A new timer starts from the saved remaining time rather than the full 35000 ms;
                // for example, pausing at 17500 ms resumes from 17500 ms.
                countDownTimer = new CountDownTimer(timeRemaining, 100) {

                    @Override
                    public void onTick(long millisUntilFinished) {

                        // Only continue cancels a timer from outside. Every other click handler
                        // sets isPaused or isCanceled, and the timer cancels itself on its next
                        // 100 ms tick.
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Uses the int field duration; with 17500 ms left, 17500 / 350 = 50,
                            // and the label shows 17500 / 1000 = 17.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);

                            timeRemaining = millisUntilFinished;
                        }
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }

                }.start();

                // The "voz" preference defaults to true, so the cue is spoken unless it has been
                // turned off.
                boolean sound = sharedPref.getBoolean("voz", true);

                if (sound == true) {
                    String voice = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(voice);
                }

            }
        });

        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Only the GIF and the flag change here; the running timer notices isPaused on its
                // next tick and cancels itself, keeping timeRemaining at its last value.
                gifImageView.stopAnimation();
                boolean sound = sharedPref.getBoolean("voz", true);
                if (sound == true) {
                    String voice = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(voice);
                }

                isPaused = true;

            }
        });

        ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Both flags are set before leaving, so the countdown that is still running stops
                // at its next tick instead of reaching onFinish.
                isPaused = true;
                isCanceled = true;

                boolean sound = sharedPref.getBoolean("voz", true);
                if (sound == true) {

                    String name = getResources().getString(R.string.pausa);
                    String name2 = ejercicioName;

                    // Spoken text is the pause string followed directly by the current exercise
                    // name.
                    String voice = name + name2;
                    ttsManager.initQueue(voice);
                }

                Intent intent = new Intent(MainActivity23.this, Pause_23.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView right = (ImageView) findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Same stop as the left arrow, but the announcement names ejercicioNext and the
                // target is Pause_24, the same screen onCountdownFinish opens.
                isPaused = true;
                isCanceled = true;

                boolean sound = sharedPref.getBoolean("voz", true);
                if (sound == true) {

                    String name = getResources().getString(R.string.pausa);
                    String name2 = ejercicioNext;

                    String voice = name + name2;
                    ttsManager.initQueue(voice);
                }

                Intent intent = new Intent(MainActivity23.this, Pause_24.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // The dialog is shown by its constructor; pausing keeps the timer from finishing
                // while the user decides.
                DialogCerrarRutina dialogCerrar = new DialogCerrarRutina(MainActivity23.this);
                gifImageView.stopAnimation();
                isPaused = true;

            }
        });

        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                gifImageView.stopAnimation();
                // Sharing also pauses the countdown; the user must press continuar to resume it.
                isPaused = true;

                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Share with"));

            }
        });

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotated 180 degrees so the bar drains from the opposite side as progress falls toward 0.
        progressBar.setRotation(180f);
        textView = (TextView) findViewById(R.id.timer);
        // TTSManager is created after the listeners are attached, but before any click can reach
        // them.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // This local long shadows the int field: 35 * 1000 = 35000 ms, which is why the tick below
        // reaches the field through MainActivity23.this.
        long duration = this.duration * 1000;

        countDownTimer = new CountDownTimer(duration, 100) {

            @Override
            public void onTick(long millisUntilFinished) {

                // Same pause check as the resumed timer: a set flag makes the timer cancel itself
                // on its next 100 ms tick.
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    // Integer division truncates, so the label reads 0 during the final second.
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int progress = (int) (millisUntilFinished / (MainActivity23.this.duration * 10));
                    progressBar.setProgress(progress);

                    timeRemaining = millisUntilFinished;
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
        // The GIF follows screen visibility here, separately from the countdown flags.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    /**
     * Back does not call super, so it never leaves directly; it pauses and shows the exit dialog
     * instead.
     */
    public void onBackPressed() {
        DialogCerrarRutina dialogCerrar = new DialogCerrarRutina(MainActivity23.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Builds and shows the exit dialog from its constructor; the instance itself is never used
     * afterwards.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView close = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button salir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button continuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            close.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Dismissing leaves isPaused true, so the countdown stays stopped until
                    // continuar is pressed on the main screen.
                    dialog.dismiss();
                }
            });

            salir.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    // isCanceled stops the running countdown before the class screen opens.
                    isCanceled = true;
                    Intent mIntent = new Intent(MainActivity23.this.getApplicationContext(), Clase6ActivityNivel_2.class);
                    startActivity(mIntent);
                    dialog.dismiss();
                    finish();

                }
            });

            continuar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    dialog.dismiss();

                }
            });

            dialog.show();
        }
    }

    /**
     * Called from either timer's onFinish; it resets the bar, optionally whistles ("pito", default
     * true) and speaks, then moves to Pause_24.
     */
    private void onCountdownFinish() {
        // Ticks come every 100 ms, so the last tick can leave a small nonzero progress; this
        // forces the bar to empty.
        progressBar.setProgress(0);
        boolean pitido = sharedPref.getBoolean("pito", true);
        if (pitido == true) {
            SoundPool.playWhistle(getApplicationContext());
        }

        boolean sound = sharedPref.getBoolean("voz", true);
        if (sound == true) {

            String name = getResources().getString(R.string.pausa);
            String name2 = ejercicioNext;

            String voice = name + name2;
            ttsManager.initQueue(voice);
        }

        // Zero-duration transitions and finish() replace this screen, so back from the pause
        // screen does not return here.
        Intent intent = new Intent(MainActivity23.this, Pause_24.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * Loads the bottom banner with a request built from DEVICE_ID; both listener callbacks are
     * empty, so ad events change nothing on this screen.
     */
    private void setUpBottomBanner() {

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mBottomBanner.loadAd(adRequest);

        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdLoaded() {
            }

        });
    }

    /**
     * Each lifecycle hook below forwards to the AdView; the null check covers a call before
     * findViewById has assigned it.
     */
    public void onResume() {
        super.onResume();
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    public void onPause() {
        super.onPause();
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    /**
     * Only the banner is destroyed here; a timer still running gets no cancel call from this
     * method.
     */
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }
}
