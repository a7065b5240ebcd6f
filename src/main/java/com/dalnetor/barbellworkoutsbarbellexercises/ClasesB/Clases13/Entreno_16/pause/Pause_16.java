/*
 * Shows a 60-second rest screen with the next exercise's title, animated GIF and picture, and then
 * moves on to that exercise's workout screen when the countdown ends. A single countdown timer
 * drives the on-screen seconds, the progress bar and the saved remaining time. The isPaused and
 * isCanceled flags are shared by every button, the back key and the closing dialog. Setting either
 * flag makes the timer stop itself on its next tick. Continue then builds a fresh timer from the
 * saved remaining time. Preferences keyed "pito" and "voz" decide whether the whistle and spoken
 * cues play.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_16.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_16.Clase13ActivityEntreno16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_16.DialogInfoClase13Entreno16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_16.workouts.MainActivity15;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_16.workouts.MainActivity16;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_16 extends AppCompatActivity {

    private ProgressBar progressBar;
    private TextView textView;
    private int duration;
    private SharedPreferences sharedPref;
    /**
     * Created and initialised in onCreate, and then used by every spoken cue, so no handler may
     * speak before onCreate has run.
     */
    private TTSManager ttsManager = null;
    /**
     * Set by any action that interrupts the rest. Timer ticks only check it and never stop the
     * timer from outside, so a pause takes effect on the next tick, within about one tick
     * interval.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving the screen, so that any timer still ticking cancels itself instead of
     * updating views of a finishing activity.
     */
    private boolean isCanceled = false;
    /**
     * The last remaining milliseconds seen by a running tick. Continue restarts from this value,
     * and it stays 0 until the first tick has run.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    private GifImageView gifImageView;
    private AdView mBottomBanner;

    /**
     * Passed to the ad request builder as a test device identifier.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    /**
     * Name of the previous exercise, spoken when the left arrow goes back to it. The other fields
     * describe the upcoming exercise.
     */
    String ejercicio0Name;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicio0Name = getResources().getString(R.string.barra_m9_6);

        ejercicioName = getResources().getString(R.string.barra_m9_7);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m9_7);
        ejercicioGif = "barra_m9_7.gif";
        ejercicioVideo = "SMvzBHcu_UI";

        TextView textViewTitulo = (TextView) findViewById(R.id.titulo);
        textViewTitulo.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // The GIF is read whole from the app assets into memory. If the asset cannot be read, the
        // exception is swallowed and the image view stays empty while the rest of the screen still
        // works.
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {

        }

        ImageView ejercicio = (ImageView) findViewById(R.id.ejer16);
        ejercicio.setImageResource(R.drawable.ic_ejercicios);
        ejercicio.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), android.graphics.PorterDuff.Mode.SRC_IN);

        ImageView clases = (ImageView) findViewById(R.id.image);
        clases.setImageResource(R.drawable.clases_b_13);

        // Final copies let the anonymous click listener below capture these values for the detail
        // screen extras.
        final String titu = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.info);
        linearLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Opening the detail screen pauses the rest, and the countdown stays stopped until
                // Continue is tapped on return.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent j;
                j = new Intent(Pause_16.this, DetailActivityClases.class);
                j.putExtra("titulo", titu);
                j.putExtra("desc", desc);
                j.putExtra("gif", gif);
                j.putExtra("video", video);
                Pause_16.this.startActivity(j);

            }
        });

        mBottomBanner = findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        TextView textViewPausa = (TextView) findViewById(R.id.textPausa);
        textViewPausa.setText(R.string.preparate);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // The rest length is fixed at 60 seconds here and is not read from sharedPref.
        String delayPause = "60";
        duration = Integer.parseInt(delayPause);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating the bar 180 degrees makes it drain in the opposite direction as progress falls
        // toward 0.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);
        ttsManager = new TTSManager();
        ttsManager.init(this);
        // Converted to milliseconds for the timer. For example, 60 becomes 60000.
        final int duration2 = duration * 1000;

        ImageView buttonInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        gifImageView.stopAnimation();
                        isPaused = true;
                        // The dialog instance is not kept. Constructing it is the only effect
                        // here, besides the pause above.
                        DialogInfoClase13Entreno16 cdd = new DialogInfoClase13Entreno16(Pause_16.this);
                    }
                });

        // Ticks every 100 ms. A tick that finds either flag set calls cancel() instead of
        // updating, which is the only way a pause actually halts this timer.
        countDownTimer = new CountDownTimer(duration2, 100) {

            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    // Integer division truncates, so 45999 ms left shows as 45.
                    textView.setText((String.valueOf(millisUntilFinished / 1000)));
                    // remaining time as a percentage of the full pause
                    int i = (int) (millisUntilFinished / (duration * 10));
                    // With duration 60 the divisor is 600, so 45000 ms left gives 75 and 60000 ms
                    // gives 100.
                    progressBar.setProgress(i);
                    timeRemaining = millisUntilFinished;
                } else cancel();
            }

            public void onFinish() {

                // The whistle is on by default, because a missing "pito" key reads as true. The
                // same default applies to "voz".
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }

                if (sharedPref.getBoolean("voz", true)) {
                    String ejercicio = ejercicioName;
                    ttsManager.initQueue(ejercicio);
                }

                progressBar.setProgress(0);
                Intent i = new Intent(Pause_16.this, MainActivity16.class);
                startActivity(i);
                overridePendingTransition(0, 0);
                // finishAffinity also finishes the activities below this one in the task, so Back
                // from the workout screen does not return to this rest screen.
                finishAffinity();
            }
        }.start();


        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Pauses the rest while the dialog is shown. Dismissing the dialog does
                        // not resume the countdown; only Continue does.
                        DialogCerrarRutina cerrarRutina = new DialogCerrarRutina(Pause_16.this);
                        gifImageView.stopAnimation();
                        isPaused = true;
                    }
                });

        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        gifImageView.stopAnimation();
                        isPaused = true;
                        // Pauses the rest and opens the system share chooser with a plain-text
                        // store link.
                        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                        intent.setType("text/plain");
                        String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                        intent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                        startActivity(Intent.createChooser(intent, "Share with"));
                    }
                });


        ImageView buttonContinue = (ImageView) findViewById(R.id.continuar);
        buttonContinue.setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // Continue is the only path that clears both flags and restarts the
                        // countdown.
                        if (sharedPref.getBoolean("voz", true)) {
                            String weiter = getResources().getString(R.string.sn_weiter);
                            ttsManager.initQueue(weiter);
                        }
                        gifImageView.startAnimation();
                        isPaused = false;
                        isCanceled = false;
                        // This local shadows the duration field, so the tick below must use
                        // Pause_16.this.duration to get 60 seconds rather than the remaining
                        // milliseconds. If Continue is tapped before any tick has run, this value
                        // is 0.
                        long duration = timeRemaining;

                        // Cancelling the old timer first keeps two timers from both reaching
                        // onFinish and starting the workout screen twice.
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                        }
                        countDownTimer = new CountDownTimer(duration, 100) {

                            public void onTick(long millisUntilFinished) {
                                if (!isPaused && !isCanceled) {
                                    textView.setText((String.valueOf(millisUntilFinished / 1000)));
                                    // The divisor stays the full 60-second pause, so resuming at
                                    // 30000 ms shows 50 and the bar continues from where it
                                    // stopped.
                                    int i = (int) (millisUntilFinished / (Pause_16.this.duration * 10));
                                    progressBar.setProgress(i);
                                    timeRemaining = millisUntilFinished;
                                } else cancel();
                            }

                            // Unlike the first timer's onFinish, this one plays no whistle before
                            // announcing the exercise and moving on.
                            public void onFinish() {

                                if (sharedPref.getBoolean("voz", true)) {
                                    String ejercicio = ejercicioName;
                                    ttsManager.initQueue(ejercicio);
                                }
                                progressBar.setProgress(0);
                                Intent i = new Intent(Pause_16.this, MainActivity16.class);
                                startActivity(i);
                                overridePendingTransition(0, 0);
                                finishAffinity();
                            }
                        }.start();
                    }
                });

        ImageView buttonPausa = (ImageView) findViewById(R.id.pausa);
        buttonPausa.setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // Stops the GIF and sets the flag. The running timer notices on its next
                        // tick and cancels itself, keeping timeRemaining for Continue.
                        gifImageView.stopAnimation();
                        isPaused = true;
                        if (sharedPref.getBoolean("voz", true)) {
                            String pause = getResources().getString(R.string.sn_pause);
                            ttsManager.initQueue(pause);
                        }
                    }
                });

        ImageView left = findViewById(R.id.left);
        left.setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // Both flags are set before leaving, so a tick that arrives while the
                        // activity is finishing cancels the timer instead of touching views.
                        isPaused = true;
                        isCanceled = true;
                        if (sharedPref.getBoolean("voz", true)) {
                            String weiter = ejercicio0Name;
                            ttsManager.initQueue(weiter);
                        }
                        // Goes back to the previous exercise screen. finish() closes only this
                        // rest screen.
                        Intent i = new Intent(Pause_16.this, MainActivity15.class);
                        startActivity(i);
                        overridePendingTransition(0, 0);
                        finish();
                    }
                });

        ImageView right = findViewById(R.id.right);
        right.setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // Skips the rest of the pause and goes straight to the upcoming exercise,
                        // announcing its name when voice is on.
                        isPaused = true;
                        isCanceled = true;
                        if (sharedPref.getBoolean("voz", true)) {
                            String next = ejercicioName;
                            ttsManager.initQueue(next);
                        }
                        Intent i = new Intent(Pause_16.this, MainActivity16.class);
                        startActivity(i);
                        overridePendingTransition(0, 0);
                        finish();
                    }
                });
    }

    /**
     * The GIF plays only while the activity is visible and is stopped again in onStop.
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
     * Back does not leave directly. It pauses the countdown and asks for confirmation through the
     * close dialog.
     */
    @Override
    public void onBackPressed() {
        DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(Pause_16.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Builds and shows a titleless dialog with a transparent window background, all inside its
     * constructor, so callers only need to create an instance. Being an inner class, its buttons
     * reach this activity's flags and finish().
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so tapping outside or pressing Back dismisses it. The rest stays paused
            // until Continue is pressed on the main screen.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Marks the timer to stop on its next tick before this screen is finished and
                    // the class's entry screen is opened.
                    isCanceled = true;
                    finish();
                    startActivity(new Intent(getApplicationContext(), Clase13ActivityEntreno16.class));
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

    /**
     * Loads a banner ad once from onCreate. Both listener callbacks are empty, so load and close
     * events have no effect on the screen.
     */
    private void setUpBottomBanner() {
        AdRequest adRequestBottom =
                new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        mBottomBanner.loadAd(adRequestBottom);
        mBottomBanner.setAdListener(
                new AdListener() {
                    @Override
                    public void onAdLoaded() {
                    }

                    @Override
                    public void onAdClosed() {
                    }
                });
    }

    /**
     * The banner's resume, pause and destroy calls follow this activity's lifecycle. The null
     * checks cover a lifecycle call that arrives before the banner has been looked up.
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
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }
}
