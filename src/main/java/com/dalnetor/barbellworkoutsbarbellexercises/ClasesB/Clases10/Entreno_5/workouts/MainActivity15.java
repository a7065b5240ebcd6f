/*
 * Runs one timed exercise screen in a barbell workout. It shows the exercise title and looping
 * animation and counts down 35 seconds on a text timer and a progress bar. When the countdown
 * ends, or the user skips forward or back, it opens a pause screen and closes itself. The
 * countdown and every button share two flags, isPaused and isCanceled, plus timeRemaining. Any
 * pause or cancel is carried out on the timer's next tick, and the continue button rebuilds the
 * timer from the last remaining time. Spoken cues play through TTSManager only while the "voz"
 * preference is true, and a whistle plays at the end while "pito" is true.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_5.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_5.Clase10ActivityEntreno5;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_5.DialogInfoClase10Entreno5;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_5.pause.Pause_15;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_5.pause.Pause_16;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

/**
 * One screen of the routine, with fixed previous and next pause screens. It keeps no saved state,
 * so a recreated activity restarts the countdown at the full duration.
 */
public class MainActivity15 extends AppCompatActivity {
    private GifImageView gifImageView;
    String ejercicioName, ejercicioDesc, ejercicioGif, ejercicioVideo, ejercicioNext;
    /**
     * Passed to the ad request builder as a test device, so a device with this id is served test
     * ads.
     */
    public final static String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    private TTSManager ttsManager = null;
    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Set by pause, info, share, close and back. The running timer reads it on its next tick and
     * cancels itself, while the animation is stopped at once by the same handlers.
     */
    private boolean isPaused = false;
    /**
     * Set when the screen is being left (skip or exit) so a tick still in flight cancels the timer
     * instead of updating views. The continue button clears it again.
     */
    private boolean isCanceled = false;
    /**
     * Last millisecond value shown by a tick, used as the starting length of the timer that
     * continue creates. It is 0 until the first tick has run.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    private int duration;
    private SharedPreferences sharedPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName = getResources().getString(R.string.barra_m3_18);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_18);
        // Asset file name, loaded below as raw bytes, and also forwarded to the detail screen.
        ejercicioGif = "barra_m3_18.gif";
        ejercicioVideo = "OG1K_3Lls78";
        ejercicioNext = getResources().getString(R.string.barra_m3_18);

        ImageView bannerEntreno = (ImageView) findViewById(R.id.image);
        bannerEntreno.setImageResource(R.drawable.clases_b_10);

        TextView ejercicio = (TextView) findViewById(R.id.titulo);
        ejercicio.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // The whole asset is read into memory before being handed to the view. On an IOException
        // the catch does nothing, so the view stays without an animation and the rest of setup
        // carries on.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        // Final local snapshots taken here are what the info listener sends, regardless of later
        // changes to the fields.
        final String title = ejercicioName;
        final String description = ejercicioDesc;
        final String gifName = ejercicioGif;
        final String videoId = ejercicioVideo;

        ImageView imageView = (ImageView) findViewById(R.id.ejer15);
        imageView.setImageResource(R.drawable.ic_tool_8);

        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.info);
        // Opening the detail screen pauses the countdown. Coming back restarts only the animation
        // (onStart), so the timer stays stopped until continue is pressed.
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(MainActivity15.this, DetailActivityClases.class);
                intent.putExtra("titulo", title);
                intent.putExtra("desc", description);
                intent.putExtra("gif", gifName);
                intent.putExtra("video", videoId);
                startActivity(intent);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Duration in seconds, here 35. It scales both the initial timer (35 * 1000 = 35000 ms)
        // and the progress divisor (35 * 10 = 350).
        duration = Integer.parseInt("35");

        ImageView infoBtn = (ImageView) findViewById(R.id.buttonInfoClases);
        infoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoClase10Entreno5(MainActivity15.this);
            }
        });

        // Must be assigned before setUpBottomBanner, which uses the field straight away.
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        ImageView btn = (ImageView) findViewById(R.id.continuar);
        // Resume button. It cancels any timer still alive, so two timers never update the views at
        // once, and then starts a fresh one from timeRemaining. Pressing it while already running
        // restarts from the last tick with no visible jump.
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                long time = timeRemaining;
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(time, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            // Integer division truncates, so 17500 ms shows as "17".
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // remaining time as a percentage of the full duration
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
                };


                countDownTimer.start();

                // Voice cues default to on; only a stored false silences them.
                if (sharedPref.getBoolean("voz", true)) {
                    String textReader = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(textReader);
                }
            }
        });

        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        // Pause only raises the flag. The timer stops on its next 100 ms tick, and timeRemaining
        // keeps the value continue will use.
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    String textReader = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(textReader);
                }

                isPaused = true;
            }
        });

        ImageView left = (ImageView) findViewById(R.id.left);
        // Skip backwards. Both flags are set so a pending tick cancels the timer. The announcement
        // uses the current exercise name before this screen is replaced by the previous pause
        // screen.
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String textReader = getResources().getString(R.string.pausa);
                    String nameEjer = ejercicioName;
                    ttsManager.initQueue(textReader+nameEjer);
                }

                // The transition animation is suppressed and the activity finished, so the back
                // stack does not gain a copy of this screen.
                Intent i = new Intent(MainActivity15.this, Pause_15.class);
                startActivity(i);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView right = (ImageView) findViewById(R.id.right);
        // Skip forwards. It takes the same steps as the left button but announces ejercicioNext
        // and opens the following pause screen, the same target as the countdown finishing.
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String textReader = getResources().getString(R.string.pausa);
                    String nameEjer = ejercicioNext;
                    ttsManager.initQueue(textReader+nameEjer);
                }

                Intent i = new Intent(MainActivity15.this, Pause_16.class);
                startActivity(i);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView x = (ImageView) findViewById(R.id.buttonClose);
        x.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog object is built only for its side effect: its constructor shows the
                // dialog. The timer is paused while the user decides.
                DialogCerrarRutina cuadro = new DialogCerrarRutina(MainActivity15.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView share = (ImageView) findViewById(R.id.buttonShare);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Pauses the workout, then offers a plain-text share through the system chooser.
                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Share with"));
            }

        });

        // These views and the speech manager are created before the timer below starts, because
        // onTick, onFinish and the button handlers all use them.
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Half-turn rotation flips the bar, so it drains from the opposite end as the progress
        // value falls.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);
        ttsManager = new TTSManager();
        // Initialised in onCreate, and button handlers call initQueue on it whenever "voz" is on.
        ttsManager.init(this);

        long time = duration * 1000;
        countDownTimer = new CountDownTimer(time, 100) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Only continue cancels the timer from outside. A pause or cancel flag is only
                // acted on at the next 100 ms tick, and that tick cancels the timer. timeRemaining
                // keeps the last value shown, so a resume can start from it.
                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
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
        };
        // Starts counting as soon as the screen is created; no button press is needed for the
        // first run.
        countDownTimer.start();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts only the animation. The countdown is not resumed here, so after returning from
        // another screen the user must press continue.
        this.gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        this.gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back does not call super, so it never leaves the screen directly. It pauses the workout
        // and asks through the dialog instead.
        DialogCerrarRutina cuadro = new DialogCerrarRutina(MainActivity15.this);
        this.gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Exit confirmation dialog. Its close and continue buttons only dismiss it and leave isPaused
     * set, so the timer resumes only through the continue button.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(final Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView x = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);
            x.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Setting the flag stops the timer on its next tick before the routine screen
                    // opens.
                    isCanceled = true;
                    // Opens the routine overview and finishes this screen, so back from the
                    // overview does not return to this exercise.
                    startActivity(new Intent(getApplicationContext(), Clase10ActivityEntreno5.class));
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
     * Called by whichever timer finishes. It empties the bar, plays the enabled whistle and voice
     * cues, then moves on to the next pause screen.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }
        if (sharedPref.getBoolean("voz", true)) {
            String textReader = getResources().getString(R.string.pausa);
            String nameEjer = ejercicioNext;
            ttsManager.initQueue(textReader+nameEjer);
        }

        // The next pause screen is started before finish(), and with no transition animation, so
        // the switch looks immediate.
        startActivity(new Intent(this, Pause_16.class));
        overridePendingTransition(0, 0);

        this.finish();
    }

    private void setUpBottomBanner() {
        // The request is built once per screen creation; the listener callbacks are empty, so
        // loading or closing an ad changes nothing here.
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

    private AdView mBottomBanner;

    @Override
    public void onResume() {
        super.onResume();
        // The null checks keep these lifecycle callbacks from failing if the banner field was
        // never assigned.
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
        // The banner is destroyed here but the countdown timer is not cancelled in any lifecycle
        // callback. Only the flags and the continue handler stop it.
        super.onDestroy();
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }
}
