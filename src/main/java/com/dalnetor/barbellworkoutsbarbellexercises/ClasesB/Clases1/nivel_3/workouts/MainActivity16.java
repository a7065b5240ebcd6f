/*
 * Runs one timed exercise screen of a workout sequence. It shows the exercise title and an
 * animated GIF from assets, then counts down 35 seconds on a text label and a progress bar. At the
 * end it plays a whistle, optionally speaks the next exercise and opens the following pause
 * screen. The running CountDownTimer, the isPaused and isCanceled flags and timeRemaining are
 * shared by the tick callbacks and the button handlers: interrupting controls set the flags so the
 * timer cancels itself on its next tick, and the continue button starts a fresh timer from the
 * saved remaining time. The left and right buttons jump to neighbouring pause screens, and close
 * or back opens a confirmation dialog that can leave for the level's class list.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_3.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_3.Clase1ActivityNivel_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_3.pause.Pause_16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_3.pause.Pause_17;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity16 extends AppCompatActivity {

    private AdView mBottomBanner;
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";

    private GifImageView gifImageView;

    private TextView textView;
    /**
     * Length of one exercise in seconds; it is used both for the starting time and as the divisor
     * that turns milliseconds left into a 0 to 100 progress value.
     */
    private int duration;
    private TTSManager ttsManager = null;

    private ProgressBar progressBar;
    private SharedPreferences sharedPref;

    /**
     * Set by any control that interrupts the exercise; the next tick of a running timer sees it
     * and cancels that timer.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving for another screen; like isPaused it stops ticking, and the continue button
     * clears both flags.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last tick that ran unpaused; it starts at 0 and is the time the
     * continue button restarts from.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;

    /**
     * The first four values are passed to the detail screen; ejercicioNext is spoken when moving
     * on to the following pause screen.
     */
    String ejercicioName, ejercicioDesc, ejercicioGif, ejercicioVideo, ejercicioNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_giantset);

        ejercicioName = getResources().getString(R.string.barra_m1_11);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m1_11);
        ejercicioGif = "barra_m1_11.gif";
        ejercicioVideo = "QUvr8_RHHno";
        ejercicioNext = getResources().getString(R.string.barra_m1_4);

        ImageView image = (ImageView) findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_01);
        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        InputStream inputStream = null;
        // Reads the whole GIF from assets into a byte array for the view; if the file is missing
        // or unreadable the IOException is swallowed and no animation is shown.
        try {
            inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ignored) { }

        // Final copies so the anonymous click listener below can capture them.
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String g = ejercicioGif;
        final String v = ejercicioVideo;

        ImageView ejer16 = (ImageView) findViewById(R.id.ejer16);
        ejer16.setImageResource(R.drawable.ic_tool_8);

        LinearLayout infoLayout = (LinearLayout) findViewById(R.id.info);
        // Opening the detail screen pauses the exercise; on return onStart restarts the GIF, but
        // the countdown stays paused until continue is pressed.
        infoLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent i = new Intent(MainActivity16.this, DetailActivityClases.class);
                i.putExtra("titulo", titu);
                i.putExtra("desc", des);
                i.putExtra("gif", g);
                i.putExtra("video", v);
                startActivity(i);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Exercise length is fixed at 35 seconds here; sharedPref is only read for the "voz" and
        // "pito" switches.
        String cycleDuration = "35";
        duration = Integer.parseInt(cycleDuration);

        ImageView buttonInfo = (ImageView)  findViewById(R.id.buttonInfoClases);
        buttonInfo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                gifImageView.stopAnimation();
                // Pauses the countdown before constructing DialogInfoGiantSet.
                isPaused = true;
                DialogInfoGiantSet cdc = new DialogInfoGiantSet(MainActivity16.this);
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
                // Resuming starts a new CountDownTimer from the saved remaining time. Any timer
                // still running is cancelled first, so only the new one counts.
                long remainingTime = timeRemaining;

                // Restart the countdown from where it was paused
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(remainingTime, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Same tick logic as the first timer; pausing again makes this timer
                        // cancel itself, leaving timeRemaining at its last unpaused value.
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
                }.start();
                // Speaks the resume prompt when voice is enabled; "voz" counts as true when it has
                // never been set.
                if (sharedPref.getBoolean("voz", true)) {
                    String uno = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(uno);
                }
            }
        });

        ImageView buttonStop = (ImageView) findViewById(R.id.pausa);
        buttonStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                // The stop button only pauses: it leaves timeRemaining as it is so continue can
                // pick up from there.
                if (sharedPref.getBoolean("voz", true)) {
                    String uno = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(uno);
                }
                isPaused = true;
            }
        });

        ImageView buttonLeft = (ImageView) findViewById(R.id.left);
        buttonLeft.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Both flags are set so the running timer's next tick cancels it instead of
                // updating views of a finished screen.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true))  {
                    String mensaje = getResources().getString(R.string.pausa);
                    String mensaje2 = ejercicioName;
                    // The spoken text is the pause phrase followed by the current exercise's name,
                    // while the right button and onCountdownFinish use the next exercise's name.
                    ttsManager.initQueue(mensaje + mensaje2);
                }
                // Goes to Pause_16, while the right button and the end of the countdown go to
                // Pause_17; finish() drops this screen and overridePendingTransition(0,0) removes
                // the transition animation.
                Intent i = new Intent(MainActivity16.this, Pause_16.class);
                startActivity(i);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView buttonRight = (ImageView) findViewById(R.id.right);
        buttonRight.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String mensaje = getResources().getString(R.string.pausa);
                    String mensaje2 = ejercicioNext;
                    ttsManager.initQueue(mensaje + mensaje2);
                }
                // Skips the rest of this exercise and goes straight to the same screen that
                // onCountdownFinish opens.
                Intent i = new Intent(MainActivity16.this, Pause_17.class);
                startActivity(i);
                overridePendingTransition(0,0);
                finish();
            }
        });

        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Constructing DialogCerrarRutina shows the dialog at once; because the timer is
                // paused here, closing the dialog with exit or continue leaves the countdown
                // paused until the continue button is pressed.
                DialogCerrarRutina cdc = new DialogCerrarRutina(MainActivity16.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Sharing also pauses the exercise, and the countdown does not resume by itself
                // afterwards.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(shareIntent, "Share with"));
            }
        });

        // These views and the TTS manager are assigned before the first timer starts, because its
        // onTick and onFinish use them.
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotated 180 degrees so the bar drains toward the opposite end as progress falls from 100
        // to 0.
        progressBar.setRotation(180);
        textView = (TextView)findViewById(R.id.timer);
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // With duration 35 this is 35000 ms, and ticks are requested every 100 ms.
        int durationInMillis = duration * 1000;

        countDownTimer = new CountDownTimer(durationInMillis, 100) {
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // The divisor is duration * 10 = 350, so 35000 ms left gives 100, 17500 ms
                    // gives 50 and 300 ms gives 0; the label shows whole seconds, for example
                    // 17500 / 1000 = 17.
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                }
                else {
                    // A paused or cancelled timer stops itself here; timeRemaining keeps the last
                    // unpaused value for the continue button.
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
        // Restarts the GIF whenever the screen becomes visible again, for example after returning
        // from the detail or share screens; the countdown itself is not resumed.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    public void onBackPressed() {
        // Back does not leave directly; it shows the close dialog and pauses, the same as the
        // close button.
        DialogCerrarRutina cdd = new DialogCerrarRutina(MainActivity16.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Reached when a timer runs out unpaused: resets the bar, plays the whistle if "pito" is on
     * and speaks the pause phrase plus the next exercise if "voz" is on, both defaulting to true.
     * It then replaces this screen with Pause_17.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }
        if (sharedPref.getBoolean("voz", true)) {
            String m1 = getResources().getString(R.string.pausa);
            String m2 = ejercicioNext;
            ttsManager.initQueue(m1 + m2);
        }
        Intent i = new Intent(MainActivity16.this, Pause_17.class);
        startActivity(i);
        overridePendingTransition(0,0);
        finish();
    }

    private void setUpBottomBanner() {
        // Requests the bottom banner ad with DEVICE_ID registered as a test device; the listener's
        // callbacks do nothing.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(adRequest);
        mBottomBanner.setAdListener(new AdListener() {
            public void onAdClosed() {}
            public void onAdLoaded() {}
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwards the activity's resume, pause and destroy to the ad view so the banner follows
        // the screen's lifecycle.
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
        if (mBottomBanner != null)
            mBottomBanner.destroy();
    }

    /**
     * Builds and shows the close confirmation dialog in its constructor, so callers only create an
     * instance; as an inner class it reaches the activity's isCanceled and finish().
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            // A transparent window background means only the dialog layout itself is drawn,
            // without the default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView exit = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonAbort = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinue = (Button) dialog.findViewById(R.id.buttonContinuar);

            // Exit and continue only dismiss the dialog; neither restarts the countdown.
            exit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            buttonAbort.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Abort stops any running timer through isCanceled, opens
                    // Clase1ActivityNivel_3 and finishes this screen.
                    isCanceled = true;
                    startActivity(new Intent(getApplicationContext(), Clase1ActivityNivel_3.class));
                    dialog.dismiss();
                    finish();
                }
            });

            buttonContinue.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }
}
