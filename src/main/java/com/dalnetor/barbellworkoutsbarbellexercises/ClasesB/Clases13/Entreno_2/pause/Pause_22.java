/*
 * Runs a 60-second rest countdown before one exercise, showing that exercise's name, animated GIF
 * and a progress bar while a timer ticking every 100 ms updates the display. The timer and the
 * buttons share the isPaused, isCanceled and timeRemaining fields. Pause-like actions only raise a
 * flag, the next tick cancels the timer, and continue builds a fresh timer from the last stored
 * remaining time. When a countdown ends, the exercise name can be spoken and MainActivity22 opens;
 * the arrow buttons jump straight to MainActivity21 or MainActivity22. A bottom banner ad follows
 * the activity lifecycle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_2.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.TTSManager;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Datos.DetailActivityClases;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_2.Clase13ActivityEntreno2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_2.DialogInfoClase13Entreno2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_2.workouts.MainActivity21;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_2.workouts.MainActivity22;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

/**
 * Holds the countdown state that the timer callbacks and the click listeners set up in onCreate
 * read and write.
 */
public class Pause_22 extends AppCompatActivity {

    private GifImageView gifImageView;
    private SharedPreferences sharedPref;
    private TextView textView;
    private ProgressBar progressBar;
    /**
     * Created and initialised in onCreate before the timer starts, because the timer callbacks and
     * the buttons queue speech through it.
     */
    private TTSManager ttsManager = null;

    /**
     * Countdown length in seconds; it is also the base of the progress divisor, so it must not be
     * zero.
     */
    private int duration;
    /**
     * ejercicioName is the upcoming exercise, spoken on finish and by the right arrow;
     * ejercicio0Name is spoken by the left arrow before going back.
     */
    String ejercicioName, ejercicioDesc, ejercicioGif, ejercicioVideo, ejercicio0Name;
    /**
     * Set by the pause, info, share and close buttons and by back; cleared only by continue. The
     * running timer checks it on each tick and cancels itself when it is set.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving the screen through the arrows or the dialog's exit button, so a
     * still-running timer stops on its next tick.
     */
    private boolean isCanceled = false;
    /**
     * Last remaining milliseconds from a displayed tick; continue restarts from this value. It
     * stays 0 if no tick has been displayed yet.
     */
    private long timeRemaining = 0;
    /**
     * Replaced by continue, which cancels the previous instance first so the old and new timers do
     * not both update the views.
     */
    private com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.CountDownTimer countDownTimer;
    private AdView mBottomBanner;
    /**
     * Added as a test device to the banner ad request built in setUpBottomBanner.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        // Hard-coded values for this step: the previous exercise's name, the upcoming exercise's
        // name and description, its GIF asset file and its video identifier.
        ejercicio0Name = getResources().getString(R.string.barra_m3_10);
        ejercicioName = getResources().getString(R.string.barra_m3_25);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_25);
        ejercicioGif = "barra_m3_25.gif";
        ejercicioVideo = "iRocVAoL8Ho";

        final TextView titulo = findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        try {
            // Reads the whole GIF asset into memory for GifImageView; if opening or reading fails,
            // the catch leaves the view without an image and setup continues.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {

        }

        ImageView ejer22 = findViewById(R.id.ejer22);
        ejer22.setImageResource(R.drawable.ic_ejercicios);
        // SRC_IN tints the icon red while keeping its shape.
        ejer22.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo),
                PorterDuff.Mode.SRC_IN);

        ImageView myIcon = findViewById(R.id.image);
        myIcon.setImageResource(R.drawable.clases_b_13);

        // Final copies so the anonymous click listener can capture them.
        final String titulo2 = ejercicioName;
        final String desc2 = ejercicioDesc;
        final String gif2 = ejercicioGif;
        final String video2 = ejercicioVideo;

        LinearLayout linearLayout = findViewById(R.id.info);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Stops the GIF and sets isPaused so the countdown halts on its next tick while
                // the detail screen is open; the countdown resumes only when continue is pressed.
                gifImageView.stopAnimation();
                isPaused = true;

                Intent intent = new Intent(Pause_22.this, DetailActivityClases.class);
                // The keys titulo, desc, gif and video carry the exercise's title, description,
                // GIF asset name and video id to DetailActivityClases.
                intent.putExtra("titulo", titulo2);
                intent.putExtra("desc", desc2);
                intent.putExtra("gif", gif2);
                intent.putExtra("video", video2);
                startActivity(intent);

            }
        });

        mBottomBanner = findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        TextView pausa = findViewById(R.id.textPausa);
        pausa.setText(R.string.preparate);

        // Default preferences hold the switches read here: pito for the whistle and voz for spoken
        // cues, both treated as on when missing.
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Parses a constant, giving a 60-second countdown.
        duration = Integer.parseInt(("60"));

        progressBar = findViewById(R.id.progressBar); // initiate the progress bar

        // Rotates the bar 180 degrees, so it drains from the opposite side.
        progressBar.setRotation(180L);

        textView = findViewById(R.id.timer);
        ttsManager = new TTSManager();
        // init comes before any initQueue call made by the timer or the buttons.
        ttsManager.init(this);

        // calculating the milliseconds
        long millisInFuture = duration * 1000;

        ImageView buttonInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused = true;
                DialogInfoClase13Entreno2 logOutDialog = new DialogInfoClase13Entreno2(Pause_22.this);
            }
        });

        // Counts down from 60000 ms with a 100 ms interval; start() at the end launches it
        // immediately.
        countDownTimer = new com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.CountDownTimer(millisInFuture, 100) {
            // onTick is called every 100 milliseconds

            @Override
            public void onTick(long leftTimeInMilliseconds) {
                // Integer division truncates, so 59999 ms left shows 59 and the final second shows
                // 0.
                long seconds = leftTimeInMilliseconds / 1000;

                // Only continue cancels the timer from outside; every pause path only sets isPaused
                // or isCanceled, and the next tick notices the flag and cancels itself. So the
                // timer may fire one more tick after a pause button is pressed, and that tick does
                // not update the display.
                if (!isPaused && !isCanceled) {

                    textView.setText(String.valueOf(seconds));

                    // With duration 60 the divisor is 600, so 60000 ms gives 100, 30000 gives 50
                    // and 599 gives 0.
                    int progress = (int) (leftTimeInMilliseconds / (duration * 10));

                    progressBar.setProgress(progress);

                    // Only displayed ticks update timeRemaining, so continue resumes from the
                    // value last shown.
                    timeRemaining = leftTimeInMilliseconds;

                } else {
                    cancel();
                }
            }

            @Override
            public void onFinish() {

                // The whistle plays unless the pito preference is false.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }

                if (sharedPref.getBoolean("voz", true)) {
                    String ejer = ejercicioName;
                    ttsManager.initQueue(ejer);
                }

                progressBar.setProgress(0);

                // After the rest, the flow moves on to the upcoming exercise's screen.
                Intent intent = new Intent(Pause_22.this, MainActivity22.class);
                startActivity(intent);

                overridePendingTransition(0, 0);

                // finishAffinity closes this activity together with the activities below it in the
                // task that share its affinity, so back from MainActivity22 does not return here.
                finishAffinity();
            }

        }.start();

        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the exit confirmation and also pauses the countdown, so it does not run
                // out while the dialog is open.
                Pause_22.DialogCerrarRutina logOutDialog = new DialogCerrarRutina(Pause_22.this);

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

                Intent sendIntent = new Intent();
                // Shares a plain-text store link through the system chooser.
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT,
                        "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        ImageView imageViewContinuar = (ImageView) findViewById(R.id.continuar);
        imageViewContinuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (sharedPref.getBoolean("voz", true)) {
                    String sonidonext = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(sonidonext);
                }

                // Restarts the GIF that the pause paths stopped.
                gifImageView.startAnimation();

                // Both flags must be cleared before the new timer starts; otherwise its first tick
                // would cancel it.
                isPaused = false;
                isCanceled = false;

                // Resumes from the last displayed time. For example, 23400 ms left starts a 23.4 s
                // countdown whose first progress value is 39, because duration still scales
                // against the full 60 s.
                long millisInFuture = timeRemaining;
                if (countDownTimer != null) {
                    // Cancelling here keeps the old timer from ticking alongside the new one when
                    // continue is pressed while a timer is still running.
                    countDownTimer.cancel();
                }
                countDownTimer = new com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.CountDownTimer(millisInFuture, 100) {
                    // onTick is called every 100 milliseconds

                    @Override
                    public void onTick(long leftTimeInMilliseconds) {
                        long seconds = leftTimeInMilliseconds / 1000;

                        // Same flag check as the first timer, so later pauses stop this timer the
                        // same way.
                        if (!isPaused && !isCanceled) {

                            textView.setText(String.valueOf(seconds));

                            int progress = (int) (leftTimeInMilliseconds / (duration * 10));

                            progressBar.setProgress(progress);

                            timeRemaining = leftTimeInMilliseconds;

                        } else {
                            cancel();
                        }
                    }

                    // Ends like the first timer: an optional spoken name, an empty bar, then
                    // MainActivity22 with the affinity's activities closed.
                    @Override
                    public void onFinish() {

                        if (sharedPref.getBoolean("voz", true)) {
                            String ejer = ejercicioName;
                            ttsManager.initQueue(ejer);
                        }

                        progressBar.setProgress(0);

                        Intent intent = new Intent(Pause_22.this, MainActivity22.class);
                        startActivity(intent);

                        overridePendingTransition(0, 0);

                        finishAffinity();
                    }

                }.start();
            }
        });

        ImageView pause = (ImageView) findViewById(R.id.pausa);
        pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only stops the GIF and raises the flag; the timer cancels itself on its next
                // tick, and timeRemaining keeps the point to resume from.
                gifImageView.stopAnimation();
                isPaused = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String sonidopause = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(sonidopause);
                }
            }
        });

        ImageView imageViewLeft = (ImageView) findViewById(R.id.left);
        imageViewLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both flags are set so the timer cancels itself on its next tick instead of
                // running on after this screen is left.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String ejercicioAnt = ejercicio0Name;
                    ttsManager.initQueue(ejercicioAnt);
                }

                // Returns to the previous exercise's screen; finish closes only this activity,
                // unlike the finishAffinity used when the countdown ends.
                Intent intent = new Intent(Pause_22.this, MainActivity21.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView imageViewRight = (ImageView) findViewById(R.id.right);
        imageViewRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String ejercicioAhora = ejercicioName;
                    ttsManager.initQueue(ejercicioAhora);
                }

                // Skips the rest of the pause and opens the upcoming exercise's screen at once.
                Intent intent = new Intent(Pause_22.this, MainActivity22.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the GIF whenever the activity becomes visible, whatever isPaused holds; the
        // countdown itself is left as it was.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the GIF while the activity is not visible.
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {

        // Back does not leave directly; it opens the exit confirmation and pauses the countdown,
        // as the close button does.
        Pause_22.DialogCerrarRutina logOutDialog = new DialogCerrarRutina(this);

        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Builds and shows the exit confirmation entirely inside its constructor, so callers only
     * construct it. As an inner class, its buttons can set isCanceled and finish the activity.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Back can dismiss the dialog. Any dismissal leaves isPaused set, so the countdown
            // stays stopped until continue is pressed.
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
                public void onClick(View v) {

                    // Makes any running timer cancel itself on its next tick before leaving for
                    // Clase13ActivityEntreno2.
                    isCanceled = true;

                    // finish is called before startActivity; the start still happens because
                    // finish only schedules this activity to close.
                    finish();

                    startActivity(new Intent(getApplicationContext(), Clase13ActivityEntreno2.class));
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
        // Builds the request with DEVICE_ID as a test device, then loads the banner; both listener
        // callbacks are empty.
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
        // Forwarding in onResume, onPause and onDestroy keeps the AdView in step with the activity
        // lifecycle; the null checks cover a banner view that findViewById did not find.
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
