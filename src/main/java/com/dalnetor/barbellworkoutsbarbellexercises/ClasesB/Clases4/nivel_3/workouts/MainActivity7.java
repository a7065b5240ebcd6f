/*
 * Runs one timed exercise screen. It shows the exercise title and an animated GIF read from
 * assets, counts down 35 seconds on a text timer and a progress bar, and when time runs out it
 * plays an optional whistle, speaks an optional cue and moves to Pause_8. The info, share, close,
 * back and pause controls all set isPaused, and the next timer tick then cancels the timer. The
 * continue button builds a new timer from timeRemaining, the milliseconds stored by the last tick
 * that ran. The left and right arrows set isCanceled and jump straight to Pause_7 or Pause_8,
 * while banner and interstitial ads load alongside.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_3.workouts;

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
import com.google.android.gms.ads.InterstitialAd;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.SoundPool;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.CountDownTimer;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.TTSManager;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Datos.DetailActivityClases;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_3.Clase4ActivityNivel_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_3.pause.Pause_7;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_3.pause.Pause_8;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity7 extends AppCompatActivity {

    /**
     * All five strings are fixed in onCreate. The name, description, GIF and video go to the
     * detail screen, and the name and next-exercise text feed the spoken cues.
     */
    String ejercicioName, ejercicioDesc, ejercicioNext, ejercicioGif, ejercicioVideo;

    private ProgressBar progressBar;
    private SharedPreferences sharedPref;
    /**
     * Both timers read these flags in onTick. If either flag is true, the next tick cancels the
     * running timer instead of updating the views.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Holds the milliseconds left as of the last unpaused tick, and the continue button uses it as
     * the length of its new timer. It starts at 0 and only ticks write to it.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    private TextView textView;
    /**
     * Also sets the progress scale, because ticks divide the remaining milliseconds by duration *
     * 10.
     */
    private int duration;
    private TTSManager ttsManager = null;
    private GifImageView gifImageView;

    private com.google.android.gms.ads.AdView mBottomBanner;
    /**
     * Added to every AdRequest built here, so the device with this id is served test ads.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    /**
     * Wires every control, then starts TTS, the first countdown and the interstitial load. The
     * listeners use ttsManager, progressBar and textView, which are only assigned near the end.
     * This works because clicks arrive only after onCreate returns, and the timer starts after
     * those fields are set.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_giantset);

        ejercicioName = getResources().getString(R.string.barra_m7_1);
        ejercicioDesc =  getResources().getString(R.string.Desc_barra_m7_1);
        ejercicioGif = "barra_m7_1.gif";
        ejercicioVideo = "mpffm4_mJKE";
        ejercicioNext = getResources().getString(R.string.barra_m7_7);

        ImageView portada = findViewById(R.id.image);
        portada.setImageResource(R.drawable.clases_b_04);

        TextView mejer = findViewById(R.id.titulo);
        mejer.setText(ejercicioName);

        gifImageView = findViewById(R.id.gifImageView);
        // A missing or unreadable asset ends in the empty catch, so the screen still runs, only
        // without animation.
        try {
            InputStream stream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(stream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        // These final copies let the anonymous click listener below read the values.
        final String finalName = ejercicioName;
        final String finalDesc = ejercicioDesc;
        final String finalGif = ejercicioGif;
        final String finalVideo = ejercicioVideo;

        ImageView icon = findViewById(R.id.ejer7);
        icon.setImageResource(R.drawable.ic_tool_8);

        LinearLayout info = findViewById(R.id.info);
        // Opening the details pauses the countdown through the next tick. Coming back restarts
        // only the GIF (in onStart); the timer restarts only through the continue button.
        info.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(MainActivity7.this, DetailActivityClases.class);
                intent.putExtra("titulo", finalName);
                intent.putExtra("desc", finalDesc);
                intent.putExtra("gif", finalGif);
                intent.putExtra("video", finalVideo);
                startActivity(intent);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // exercise length in seconds
        duration = Integer.parseInt("35");
        ImageView buttonInfoGymSet = findViewById(R.id.buttonInfoClases);
        // Has the same pause effect as the info row. The dialog class builds and shows itself when
        // it is constructed.
        buttonInfoGymSet.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoGiantSet(MainActivity7.this);
            }
        });

        mBottomBanner = (com.google.android.gms.ads.AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        ImageView buttonContinuar = findViewById(R.id.continuar);
        buttonContinuar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Example: if the last tick before a pause saw 20400 ms, the new timer runs 20400
                // ms and the bar resumes at 20400 / 350 = 58.
                long countDownInterval = timeRemaining;

                if (countDownTimer != null) {
                    // Cancels the old timer first so two timers never write to the same views.
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(countDownInterval, 100) {

                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText("" + millisUntilFinished / 1000);
                            // Maps the remaining milliseconds to 100..0 using integer division.
                            // For 35 s the divisor is 350, so 35000 gives 100, 17500 gives 50 and
                            // anything under 350 gives 0.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        } else {
                            // The timer stops here, on the first tick after the flag is set, not
                            // in the click handler. timeRemaining keeps the previous tick's value,
                            // so a resume can repeat up to one 100 ms step.
                            cancel();
                        }
                    }

                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();
                // Voice cues are on by default when "voz" has never been stored.
                Boolean voz = sharedPref.getBoolean("voz", true);
                if (voz) {
                    String speack = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(speack);
                }
            }
        });

        ImageView buttonPausa = findViewById(R.id.pausa);
        // Only speaks the cue and sets the flag. The running timer cancels itself on its next tick
        // and keeps the last timeRemaining for continue.
        buttonPausa.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                Boolean voz = sharedPref.getBoolean("voz", true);
                if (voz) {
                    String speack = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(speack);
                }
                isPaused = true;

            }
        });

        ImageView left = findViewById(R.id.left);

        // Goes back to Pause_7 and speaks the pause phrase followed by this exercise's own name.
        // finish() takes this screen off the back stack.
        left.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                Boolean voz = sharedPref.getBoolean("voz", true);
                if (voz) {
                    String speack = getResources().getString(R.string.pausa);
                    String next = ejercicioName;
                    ttsManager.initQueue(speack + next);
                }
                Intent intent = new Intent(MainActivity7.this, Pause_7.class);
                startActivity(intent);
                // Passing zero for both animations makes the switch to the pause screen instant.
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView buttonSaltar = findViewById(R.id.right);

        // Skipping reaches Pause_8 the same way a finished countdown does, but without the
        // whistle. Setting isCanceled stops the timer on its next tick.
        buttonSaltar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                Boolean voz = sharedPref.getBoolean("voz", true);
                if (voz) {
                    String speack = getResources().getString(R.string.pausa);
                    String next = ejercicioNext;
                    ttsManager.initQueue(speack + next);
                }
                Intent intent = new Intent(MainActivity7.this, Pause_8.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        // Close and back both open the exit dialog and pause. The dialog's continue button only
        // dismisses it, so the countdown stays stopped until the screen's continue button is
        // pressed.
        ImageView button = findViewById(R.id.buttonClose);
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                new DialogCerrarRutina(MainActivity7.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView buttonShare = findViewById(R.id.buttonShare);
        // Pauses the countdown and sends a plain-text store link through the system chooser.
        buttonShare.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Share with"));
            }
        });

        progressBar = findViewById(R.id.progressBar);
        // Turns the bar 180 degrees, so as the progress falls from 100 to 0 it drains from the
        // opposite end.
        progressBar.setRotation(180);
        textView = findViewById(R.id.timer);

        ttsManager = new TTSManager();
        ttsManager.init(this);
        // duration * 1000 is computed as an int and then widened; 35 gives 35000 ms.
        long countDownInterval = duration * 1000;

        // The first countdown. Its tick body matches the continue button's timer, so pause and
        // progress work the same for both.
        countDownTimer = new CountDownTimer(countDownInterval, 100) {

            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    textView.setText("" + millisUntilFinished / 1000);
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                } else {
                    cancel();
                }
            }

            public void onFinish() {
                onCountdownFinish();
            }
        }.start();

        // After each closed ad, onAdClosed loads a new one, so an ad can be ready the next time
        // Exit is chosen.
        mInterstitialAd = new InterstitialAd(getApplicationContext());
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        mInterstitialAd.isLoaded();
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }

        });
        // The first load at startup, so an ad may be ready by the time Exit is pressed.
        requestNewInterstitial();

    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart and onStop only drive the GIF; the countdown does not follow the lifecycle.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();

    }

    @Override
    public void onBackPressed() {
        new DialogCerrarRutina(MainActivity7.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * The end step shared by both timers. It empties the bar, whistles if "pito" is on (the
     * default), announces the next exercise and replaces this screen with Pause_8.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);
        if (sharedPref.getBoolean("pito", true))
            SoundPool.playWhistle(getApplicationContext());

        Boolean voz = sharedPref.getBoolean("voz", true);
        if (voz) {
            String speack = getResources().getString(R.string.pausa);
            String next = ejercicioNext;
            ttsManager.initQueue(speack + next);

        }
        Intent startPausa = new Intent(this, Pause_8.class);
        startActivity(startPausa);
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * Loads the bottom banner with a test-device request; both listener callbacks do nothing.
     */
    private void setUpBottomBanner() {
        AdRequest adRequest =
                new AdRequest.Builder()
                        .addTestDevice(DEVICE_ID)
                        .build();
        mBottomBanner.loadAd(adRequest);
        mBottomBanner.setAdListener(new com.google.android.gms.ads.AdListener() {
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
     * Created in onCreate, reloaded by requestNewInterstitial and shown by the exit dialog's Exit
     * button.
     */
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;

    /**
     * Each call builds a new test-device request.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Builds and shows the exit dialog inside its constructor, so callers create it and keep no
     * reference.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(final Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Because the dialog is cancelable, tapping outside or pressing back closes it just
            // like the close and continue buttons do, and the countdown stays paused.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);



            ImageView buttonCerrar = dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Exit opens the level screen, shows the interstitial and cancels the timer.
                    Intent intent = new Intent(getApplicationContext(), Clase4ActivityNivel_3.class);
                    MainActivity7.this.startActivity(intent);
                    // Shown after the level screen is started and before this activity finishes.
                    // isCanceled makes any timer still ticking cancel itself.
                    mInterstitialAd.show();
                    isCanceled = true;
                    dialog.dismiss();
                    finish();

                }
            });

            // Only closes the dialog; isPaused stays true.
            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();

                }
            });

            dialog.show();

        }

    }
}
