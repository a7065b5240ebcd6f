/*
 * Runs one timed exercise screen in a workout sequence. It shows the exercise title and an
 * animated GIF read from assets, counts down 35 seconds on a label and a progress bar, and then
 * moves on to the Pause_19 screen. State is shared through the isPaused and isCanceled flags and
 * timeRemaining. Any button that interrupts the exercise sets isPaused, and the running timer
 * cancels itself on its next tick once either flag is set. The continue button builds a new timer
 * from the saved timeRemaining. Spoken cues through TTSManager and a whistle depend on the "voz"
 * and "pito" preferences, both defaulting to true.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_8.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_8.Clase12ActivityEntreno8;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_8.DialogInfoClase12Entreno8;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_8.pause.Pause_18;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_8.pause.Pause_19;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity18 extends AppCompatActivity {

    private GifImageView gifImageView;
    private SharedPreferences sharedPref;

    private TTSManager ttsManager = null;
    private TextView textView;
    private ProgressBar progressBar;
    /**
     * Exercise length in seconds; it sets the timer's starting milliseconds and is the divisor for
     * the progress percentage.
     */
    private int duration;
    /**
     * Checked by every onTick; once true, the active timer cancels itself instead of updating the
     * views.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Last remaining time in milliseconds written by onTick, used by the continue button as the
     * length of the resumed countdown.
     */
    private long timeRemaining = 0;
    /**
     * Holds the current timer so the continue button can cancel it before creating a new one.
     */
    private CountDownTimer countDownTimer;

    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    /**
     * Name of the following exercise, spoken when moving forward by the right arrow or at the end
     * of the countdown.
     */
    String ejercicioNext;

    private AdView mBottomBanner;
    /**
     * Passed to addTestDevice in setUpBottomBanner.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName = getResources().getString(R.string.barra_m6_7);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m6_7);
        ejercicioGif = "barra_m6_7.gif";
        ejercicioVideo = "6ziWZDfg4no";
        ejercicioNext = getResources().getString(R.string.barra_m6_9);

        ImageView image = (ImageView) findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_12);

        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        try{
            // Reads the whole asset into memory before handing it to the view; if opening or
            // reading throws IOException, it is caught and no animation starts.
            byte[] gif = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(gif);
            gifImageView.startAnimation();
        } catch (IOException iOException) {
        }

        // Final local copies captured by the info listener and sent as extras to the detail
        // screen.
        final  String title = ejercicioName;
        final  String description = ejercicioDesc;
        final  String gifName = ejercicioGif;
        final  String videoId = ejercicioVideo;

        ImageView ejer18 = (ImageView) findViewById(R.id.ejer18);
        ejer18.setImageResource(R.drawable.ic_tool_8);

        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Opening the detail screen stops the GIF and pauses the countdown; returning does
                // not resume it, since only the continue button clears isPaused.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent i = new Intent(MainActivity18.this, DetailActivityClases.class);
                i.putExtra("titulo",title);
                i.putExtra("desc",description);
                i.putExtra("gif",gifName);
                i.putExtra("video",videoId);
                startActivity(i);
            }
        });

        // Loaded here so it exists before any click listener or timer callback reads the "voz" or
        // "pito" flags.
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        String length = "35";
        // Parses to 35, so the countdown below starts at 35 * 1000 = 35000 ms.
        duration = Integer.parseInt(length);

        ImageView buttonInfo = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoClase12Entreno8(MainActivity18.this);
            }

        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        ImageView yes = (ImageView) findViewById(R.id.continuar);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Resumes from the last tick's value; for example, pausing at 20400 ms gives a new
                // 20400 ms countdown.
                final long millisInFuture = timeRemaining;
                final long countDownInterval = 100;
                // Cancelling first keeps two timers from driving the same label and progress bar
                // when continue is pressed twice.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(millisInFuture, countDownInterval) {
                    @Override
                    public void onTick(long timeRemaining) {
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText(String.valueOf(timeRemaining / 1000));
                            // Gives a percentage of the 35 second total: 35000 / (35 * 10) = 100,
                            // and 17500 / 350 = 50.
                            int progress = (int) (timeRemaining / (duration * 10));
                            progressBar.setProgress(progress);
                            MainActivity18.this.timeRemaining = timeRemaining;
                        }
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();

                // The spoken cue is queued after the timer starts and only when the "voz"
                // preference is on.
                boolean isVoice = sharedPref.getBoolean("voz",true);
                if (isVoice) {
                    String text,text1;
                    text = getResources().getString(R.string.sn_weiter);
                    text1 = text;
                    ttsManager.initQueue(text1);
                }
            }
        });

        ImageView pause = (ImageView) findViewById(R.id.pausa);
        pause.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Pausing only stops the GIF and sets the flag; the timer stops itself at its next
                // tick, and timeRemaining keeps the value to resume from.
                gifImageView.stopAnimation();

                boolean isVoice = sharedPref.getBoolean("voz",true);
                if (isVoice) {
                    String text,text1;
                    text = getResources().getString(R.string.sn_pause);
                    text1 = text;
                    ttsManager.initQueue(text1);
                }
                isPaused = true;
            }
        });

        ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Both flags are set so the running timer cancels at its next tick and does not
                // call onCountdownFinish after this screen is left.
                isPaused = true;
                isCanceled = true;

                boolean isVoice = sharedPref.getBoolean("voz",true);
                if (isVoice) {
                    String text,text1;
                    text = getResources().getString(R.string.pausa);
                    // The cue is the pause string followed directly by the current exercise's
                    // name.
                    text1 = text + ejercicioName;
                    ttsManager.initQueue(text1);
                }
                Intent i = new Intent(MainActivity18.this, Pause_18.class);
                startActivity(i);
                // Passing 0 for both animations switches off the transition between this screen
                // and the pause screen.
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView nextex = (ImageView) findViewById(R.id.right);
        nextex.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;

                boolean isVoice = sharedPref.getBoolean("voz",true);
                if (isVoice) {
                    String text,text1;
                    text = getResources().getString(R.string.pausa);
                    // Unlike the left arrow, the cue names the next exercise, matching the
                    // Pause_19 target.
                    text1 = text + ejercicioNext;
                    ttsManager.initQueue(text1);
                }
                Intent i = new Intent(MainActivity18.this, Pause_19.class);
                startActivity(i);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The confirmation dialog shows while the GIF stops and the timer pauses; choosing
                // to stay leaves it paused until continue is pressed.
                new DialogCerrarRutina(MainActivity18.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Builds a plain-text ACTION_SEND intent and shows it through a chooser, pausing
                // the exercise first.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT,"https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating by 180 degrees makes the bar draw from the opposite end as the progress value
        // falls.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        // Created after the listeners are registered; their clicks can only happen after onCreate
        // returns, so ttsManager is set by then.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // textView and progressBar were assigned just above, so the first onTick can already use
        // them.
        final long millisInFuture = duration * 1000;
        final long countDownInterval = 100;
        countDownTimer = new CountDownTimer(millisInFuture, countDownInterval) {
            @Override
            public void onTick(long timeRemaining) {
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    // Integer division shows whole seconds, so 34999 ms displays as 34.
                    textView.setText(String.valueOf(timeRemaining / 1000));
                    // Calculate the percentage of the time remaining in relation to the overall time
                    int progress = (int) (timeRemaining / (duration * 10));
                    progressBar.setProgress(progress);
                    // Written to the outer field, not the parameter, so the continue button can
                    // resume from this point.
                    MainActivity18.this.timeRemaining = timeRemaining;
                }
            }

            @Override
            public void onFinish() {
                // Runs only when a timer reaches zero without being cancelled by a pause or by
                // leaving the screen.
                onCountdownFinish();
            }
        }.start();
    }

    @Override
    protected void onStart(){

        super.onStart();
        // Restarts only the GIF; the countdown stays paused if isPaused was set before the
        // activity stopped.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop(){

        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back does not leave directly; it opens the same confirmation as the close button and
        // pauses the exercise.
        new MainActivity18.DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Builds and shows the confirmation dialog from its constructor, so creating an instance is
     * enough to display it.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // The dialog is cancelable by back or an outside touch, which, like closing or
            // continuing, only dismisses it and leaves the exercise paused.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Leaving sets isCanceled and starts the class screen, then dismisses the
                    // dialog and finishes this activity.
                    isCanceled = true;
                    // Leaving goes back to the workout's class screen rather than to the pause
                    // screens.
                    Intent i = new Intent(getApplicationContext(), Clase12ActivityEntreno8.class);
                    startActivity(i);
                    dialog.dismiss();
                    finish();
                }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Continuing only closes the dialog; the countdown restarts only through the
                    // continue button on the main screen.
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }

    private void onCountdownFinish() {

        // Sets the bar to zero because the last tick before the end can leave it above zero.
        progressBar.setProgress(0);
        // The whistle is independent of the voice setting; either, both or neither can play.
        boolean isWhistle = sharedPref.getBoolean("pito",true);
        if (isWhistle) {
            SoundPool.playWhistle(getApplicationContext());
        }
        boolean isVoice = sharedPref.getBoolean("voz",true);
        if (isVoice) {
            String text,text1;
            text = getResources().getString(R.string.pausa);
            text1 = text + ejercicioNext;
            ttsManager.initQueue(text1);
        }
        // The natural end goes to the same pause screen as the right arrow.
        Intent i = new Intent(MainActivity18.this, Pause_19.class);
        startActivity(i);
        overridePendingTransition(0, 0);
        finish();
    }

    private void setUpBottomBanner() {
        // Builds the request with the test device id and loads it into the banner found in
        // onCreate.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(MainActivity18.DEVICE_ID).build();
        mBottomBanner.loadAd(adRequest);
        // Both listener callbacks are empty, so loading or closing an ad changes nothing on this
        // screen.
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
        // Forwards the activity lifecycle to the banner; the null check covers a banner that was
        // never found.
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
