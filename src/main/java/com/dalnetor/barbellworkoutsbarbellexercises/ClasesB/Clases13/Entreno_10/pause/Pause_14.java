/*
 * Shows a 60-second countdown screen for one exercise, with its title and a looping GIF, then
 * opens MainActivity14 when time runs out. onCreate wires everything. A CountDownTimer ticking
 * every 100 ms updates the number and the progress bar. The other click handlers and the back
 * button stop it only by setting the shared isPaused and isCanceled flags, which the next tick
 * reads to cancel itself. The continue button builds a fresh timer from the last recorded
 * timeRemaining, so every resume passes through that field. Spoken cues depend on the voz
 * preference, and a banner and an interstitial ad load alongside.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_10.pause;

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
import com.google.android.gms.ads.InterstitialAd;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.SoundPool;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.CountDownTimer;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.TTSManager;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Datos.DetailActivityClases;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_10.Clase13ActivityEntreno10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_10.DialogInfoClase13Entreno10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_10.workouts.MainActivity13;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_10.workouts.MainActivity14;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

/**
 * One screen holding the countdown, its controls and the ads; all state lives in these fields and
 * is shared by the anonymous listeners and timers created in onCreate.
 */
public class Pause_14 extends AppCompatActivity {

    /**
     * Passed as the test device to the banner request; requestNewInterstitial repeats the same
     * literal rather than using this constant.
     */
    public static final String DEVICE_ID = "90F7571BD35A8779DEA586669D495918";
    private AdView mBottomBanner;
    private InterstitialAd mInterstitialAd;
    private ProgressBar progressBar;
    /**
     * Length in seconds; it gives the timer's starting milliseconds and also the divisor that
     * turns remaining milliseconds into progress.
     */
    private int duration;
    private TextView textView;
    private TTSManager ttsManager = null;
    /**
     * Read by every tick of whichever timer is running, so setting this from a click handler is
     * enough to make that timer cancel itself.
     */
    private boolean isPaused = false;
    /**
     * Set by the previous, next and exit paths; continue clears both flags before starting a new
     * timer.
     */
    private boolean isCanceled = false;
    private SharedPreferences sharedPref;
    /**
     * Last millisecond value shown by a running tick; continue resumes from here. It stays 0 until
     * the first tick runs.
     */
    private long timeRemaining = 0;
    /**
     * Replaced by the continue handler, so it always refers to the newest timer.
     */
    private CountDownTimer countDownTimer;
    private GifImageView gifImageView;
    /**
     * Filled once in onCreate and then read by the info screen, the spoken cues and the previous
     * button.
     */
    String ejercicio0Name, ejercicioName, ejercicioDesc, ejercicioGif,
            ejercicioVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicio0Name = getResources().getString(R.string.barra_m8_1);
        ejercicioName = getResources().getString(R.string.barra_m8_1);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m8_1);
        ejercicioGif = "barra_m8_1.gif";
        ejercicioVideo = "EM6dZSEsgFk";

        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        ImageView ejercicios = (ImageView) findViewById(R.id.ejer14);
        ejercicios.setImageResource(R.drawable.ic_ejercicios);
        int mColorMiColor = ContextCompat.getColor(getApplicationContext(), R.color.colorRojo);
        ejercicios.setColorFilter(mColorMiColor, PorterDuff.Mode.SRC_IN);

        ImageView image = (ImageView) findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_13);

        // Final copies so the anonymous info listener can capture them.
        final String titulo3 = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        LinearLayout info_refresh = (LinearLayout) findViewById(R.id.info);
        info_refresh.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                gifImageView.stopAnimation();
                // The countdown stops while the detail screen is open; nothing restarts it on
                // return except the continue button.
                isPaused = true;

                Intent newActivity = new Intent(Pause_14.this, DetailActivityClases.class);
                newActivity.putExtra("titulo", titulo3);
                newActivity.putExtra("desc", desc);
                newActivity.putExtra("gif", gif);
                newActivity.putExtra("video", video);
                startActivity(newActivity);
            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        TextView textPausa = (TextView) findViewById(R.id.textPausa);
        textPausa.setText(R.string.preparate);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Parsing "60" gives duration = 60, so the first timer runs 60 * 1000 = 60000 ms.
        String num_duración = "60";

        int EvCamb = Integer.parseInt(num_duración);
        duration = EvCamb;

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating by 180 degrees makes the bar drain toward the opposite end as progress falls.
        progressBar.setRotation(180);

        textView = (TextView) findViewById(R.id.timer);

        ttsManager = new TTSManager();
        // Must run before any initQueue call below, since every spoken cue goes through this
        // manager.
        ttsManager.init(this);

        // The multiplication is done in int before widening, so with duration = 60 this gives
        // 60000.
        long totalMilliSecond = duration * 1000;

        ImageView buttonInfo = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                gifImageView.stopAnimation();
                isPaused = true;

                new DialogInfoClase13Entreno10(Pause_14.this);
            }
        });

        // The 100 ms interval sets how quickly a flag change takes effect and how smoothly the bar
        // moves.
        countDownTimer = new CountDownTimer(totalMilliSecond, 100) {

            @Override
            public void onTick(long miliSeconds) {

                // Only continue stops the timer from outside; every other click handler only sets
                // a flag and the next tick, at most 100 ms later, cancels the timer from inside.
                if (!isPaused && !isCanceled) {
                    // Integer division truncates, so 59950 ms shows 59 and 999 ms shows 0.
                    textView.setText(String.valueOf(miliSeconds / 1000));
                    // Divides by duration * 10 = 600: at 60000 ms progress is 100, at 30000 ms it
                    // is 50, at 599 ms it is 0.
                    int progress = (int) (miliSeconds / (duration * 10));
                    progressBar.setProgress(progress);
                    // Recorded only on running ticks, so after a pause it holds the value from the
                    // last tick that updated the screen.
                    timeRemaining = miliSeconds;

                } else {
                    cancel();
                }
            }

            @Override
            public void onFinish() {

                // Both preferences default to true, so the whistle and voice play unless the user
                // turned them off.
                boolean pito = sharedPref.getBoolean("pito", true);
                if (pito == true) {
                    SoundPool.playWhistle(getApplicationContext());
                }

                boolean voz = sharedPref.getBoolean("voz", true);
                if (voz == true) {
                    String Name = ejercicioName;
                    ttsManager.initQueue(Name);
                }

                progressBar.setProgress(0);

                Intent newActivity = new Intent(Pause_14.this, MainActivity14.class);
                startActivity(newActivity);
                overridePendingTransition(0, 0);
                // finishAffinity closes this screen and the activities below it in the task with
                // the same affinity, so back from MainActivity14 does not return to them.
                finishAffinity();
            }
        }.start();

        ImageView closeBtn = (ImageView) findViewById(R.id.buttonClose);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog only decides what happens next; the timer stops on its next tick
                // because isPaused is set right after.
                new DialogCerrarRutina(Pause_14.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView shareBtn = (ImageView) findViewById(R.id.buttonShare);
        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                gifImageView.stopAnimation();
                isPaused = true;

                // Pausing first keeps the countdown from running out while the share chooser is on
                // screen; sharing sends plain text only.
                Intent myIntent = new Intent(Intent.ACTION_SEND);
                myIntent.setType("text/plain");

                String message = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                myIntent.putExtra(Intent.EXTRA_TEXT, message);
                startActivity(Intent.createChooser(myIntent, "Share with"));
            }
        });

        ImageView start_refresh = (ImageView) findViewById(R.id.continuar);
        start_refresh.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                boolean voz = sharedPref.getBoolean("voz", true);
                if (voz == true) {
                    String Name = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(Name);
                }

                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // If continue is tapped before any tick has run, this is still 0 and the new timer
                // starts with no time left.
                long totalMilliSecond = timeRemaining;
                // Cancelling the old timer matters when continue is tapped without a pause: the
                // flags were just cleared, so the old one would otherwise keep ticking next to the
                // new one.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(totalMilliSecond, 100) {

                    @Override
                    public void onTick(long miliSeconds) {

                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(miliSeconds / 1000));
                            // Still divided by the full duration, so a resumed timer continues the
                            // bar from where it stopped, e.g. 30000 ms left gives 50.
                            int progress = (int) (miliSeconds / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = miliSeconds;

                        } else {
                            cancel();
                        }
                    }

                    @Override
                    public void onFinish() {

                        // Same ending as the first timer: announce the exercise, empty the bar and
                        // open MainActivity14 with no transition animation.
                        if (sharedPref.getBoolean("voz", true)) {
                            String Name = ejercicioName;
                            ttsManager.initQueue(Name);
                        }

                        progressBar.setProgress(0);

                        Intent newActivity = new Intent(Pause_14.this, MainActivity14.class);
                        startActivity(newActivity);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                }.start();
            }
        });

        ImageView pause_refresh = (ImageView) findViewById(R.id.pausa);
        pause_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Leaves isCanceled false, so continue can resume from timeRemaining.
                gifImageView.stopAnimation();
                isPaused = true;

                boolean voz = sharedPref.getBoolean("voz", true);
                if (voz == true) {
                    String Name = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(Name);
                }
            }
        });

        ImageView previous_refresh = (ImageView) findViewById(R.id.left);
        previous_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Setting both flags makes the running timer cancel itself on its next tick, so
                // its onFinish cannot also open an activity after this screen has gone.
                isPaused = true;
                isCanceled = true;

                boolean voz = sharedPref.getBoolean("voz", true);
                if (voz == true) {
                    String Name = ejercicio0Name;
                    ttsManager.initQueue(Name);
                }

                Intent newActivity = new Intent(Pause_14.this, MainActivity13.class);
                startActivity(newActivity);
                overridePendingTransition(0, 0);
                // Plain finish, unlike the timer's finishAffinity, leaves the activities below
                // this one on the back stack.
                finish();
            }
        });

        ImageView next_refresh = (ImageView) findViewById(R.id.right);
        next_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                isPaused = true;
                isCanceled = true;

                boolean voz = sharedPref.getBoolean("voz", true);
                if (voz == true) {
                    String Name = ejercicioName;
                    ttsManager.initQueue(Name);
                }

                Intent newActivity = new Intent(Pause_14.this, MainActivity14.class);
                startActivity(newActivity);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        // Built with the application context; the listener below reloads after every close so an
        // ad can be shown again.
        mInterstitialAd = new InterstitialAd(getApplicationContext());
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        mInterstitialAd.isLoaded();

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });
        // First load of the interstitial, so it has a chance to be ready before the exit button
        // calls show.
        requestNewInterstitial();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Only the GIF follows visibility; the countdown is not restarted here and stays paused
        // until continue is tapped.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {

        // super is not called, so back never finishes the screen directly; it opens the exit
        // dialog and pauses the countdown.
        new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Builds a fresh request each time; called once at startup and again from onAdClosed.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("90F7571BD35A8779DEA586669D495918")
                .build();

        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * The listener callbacks are empty, so the banner's load result changes nothing on screen.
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
     * Non-static inner class so its button handlers can reach the activity's fields and call
     * startActivity and finish; the object is not kept after the constructor shows the dialog.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Dismissing by back or an outside touch leaves the countdown paused, as the close and
            // continue buttons do.
            dialog.setCancelable(true);

            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            // Close and continue only dismiss the dialog; the countdown stays paused until the
            // screen's own continue button is tapped.
            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The timer is only marked canceled here, so it stops on its next tick.
                    startActivity(new Intent(getApplicationContext(), Clase13ActivityEntreno10.class));
                    // The ad is shown after the new screen has been started, so it appears over it
                    // when loaded.
                    mInterstitialAd.show();
                    isCanceled = true;
                    dialog.dismiss();
                    finish();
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

    @Override
    public void onResume() {
        super.onResume();
        // Forwards activity lifecycle to the banner so it stops refreshing while the screen is not
        // in the foreground.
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
        // Releases the banner's resources when the activity is destroyed; the null check guards
        // the case where the view was never assigned.
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }
}
