/*
 * Runs one timed exercise screen in a workout sequence. It shows the exercise title, an animated
 * GIF from the assets and a 35-second countdown that updates a seconds label and a progress bar
 * every 100 ms. Pausing works through the shared isPaused and isCanceled flags: the running timer
 * cancels itself on its next tick, and the play button builds a new timer from the last saved
 * timeRemaining. When the count ends, or the user taps right, the screen may whistle and speak,
 * opens Pause_20 and finishes; tapping left opens Pause_19 instead.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_6.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_6.Clase12ActivityEntreno6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_6.DialogInfoClase12Entreno6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_6.pause.Pause_19;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_6.pause.Pause_20;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity19 extends AppCompatActivity {
    /**
     * Countdown length in seconds, set once in onCreate; each tick also uses it to scale the
     * remaining milliseconds into a progress value.
     */
    private int duration;
    private GifImageView gifImageView;
    private ProgressBar progressBar;
    private TextView textView;

    private TTSManager ttsManager = null;

    /**
     * Checked on every tick. While true, the running timer cancels itself instead of updating the
     * views, so pausing takes effect within one 100 ms interval.
     */
    private boolean isPaused = false;
    /**
     * Set by the left, right and exit actions so that a timer still running until the activity
     * finishes stops updating the views; only the play button clears it.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last active tick. The play button starts its replacement timer
     * from this value, so a resumed count continues where it stopped.
     */
    private long timeRemaining = 0;
    /**
     * The timer now in use; replaced by the play button after it cancels the old one.
     */
    private CountDownTimer countDownTimer;

    /**
     * Default preferences; the "voz" and "pito" keys switch speech and the whistle, and both count
     * as true when absent.
     */
    private SharedPreferences sharedPref;

    // Devices banner
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    private AdView mBottomBanner;

    /**
     * ejercicioNext is the name spoken before a pause screen after this exercise ends or is
     * skipped.
     */
    String ejercicioName, ejercicioDesc, ejercicioVideo, ejercicioGif, ejercicioNext;

    /**
     * Sets the layout, binds every button, loads the GIF and starts the first countdown at once,
     * so the timer runs without any tap.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // portrait lock
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The layout must be set before any findViewById call below, or each lookup returns null.
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        this.ejercicioName = getResources().getString(R.string.barra_m9_1);
        this.ejercicioDesc = getResources().getString(R.string.Desc_barra_m9_1);
        this.ejercicioGif = "barra_m9_1.gif";
        this.ejercicioVideo = "BcYNMC6P5To";
        this.ejercicioNext = getResources().getString(R.string.barra_m9_1);

        // set image clase
        ImageView imageView19 = (ImageView) findViewById(R.id.image);
        imageView19.setImageResource(R.drawable.clases_b_12);

        // set title text
        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        // gif activity
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        InputStream inputStream = null;
        try {
            // The GIF is read whole into a byte array and passed to the view; on IOException the
            // view stays empty and the rest of the screen still works.
            inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException e) {
            // the screen works without the animation
        }


        // open detail activity
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;
        ImageView detailImgMainActivity2 = (ImageView) this.findViewById(R.id.ejer19);
        detailImgMainActivity2.setImageResource(R.drawable.ic_tool_8);
        LinearLayout linearLayout = (LinearLayout) this.findViewById(R.id.info);
        // Opens the detail screen with the four extras and sets isPaused, so the timer stops on
        // its next tick; the count stays stopped after returning until play is tapped.
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(MainActivity19.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu);
                intent.putExtra("desc", des);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });

        // get duration
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Parsing the fixed literal always gives 35 seconds; the preferences loaded above are not
        // read for the length.
        this.duration = Integer.parseInt("35");

        // instructions dialog
        ImageView buttonInfo = (ImageView) this.findViewById(R.id.buttonInfoClases);
        // Stops the GIF and pauses the count before showing the instructions dialog.
        buttonInfo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoClase12Entreno6(MainActivity19.this);
            }
        });

        // banner adview
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        // play button
        ImageView start = (ImageView) this.findViewById(R.id.continuar);
        // Resumes or restarts: clears both flags, then starts a new timer from the saved
        // timeRemaining with the same 100 ms tick as the first one.
        start.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // Local copy shadowing the field; the timer takes its start value from it.
                long timeRemaining = MainActivity19.this.timeRemaining;
                long intervalLength = 100;

                // Cancelled first so two timers never update the same views.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(timeRemaining, intervalLength) {
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            // Integer division truncates, so 34999 ms shows as 34.
                            textView.setText(String.valueOf(millisUntilFinished/1000));
                            // With duration 35 the divisor is 350, so 35000 ms gives 100 and 17500
                            // ms gives 50; the bar shrinks linearly to 0.
                            int progress = (int) (millisUntilFinished/(duration*10));
                            progressBar.setProgress(progress);
                            MainActivity19.this.timeRemaining = millisUntilFinished;
                        } else {
                            // Stopping here rather than in the pause handler keeps timeRemaining
                            // at the last active value.
                            cancel();
                        }
                    }
                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();

                // play audio repit
                if (sharedPref.getBoolean("voz", true)) {
                    String value = getResources().getString(R.string.sn_weiter);
                    // ttsManager is assigned later in onCreate, but clicks only arrive after
                    // onCreate has returned, so it is set by then.
                    ttsManager.initQueue(value);
                }
            }
        });

        // pause button
        ImageView pause = (ImageView) this.findViewById(R.id.pausa);
        // Only sets isPaused; the timer notices on its next tick and cancels itself.
        pause.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();

                // play audio repit
                if (sharedPref.getBoolean("voz", true)) {
                    String value = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(value);
                }
                isPaused = true;
            }
        });

        // left & right
        ImageView left = (ImageView) this.findViewById(R.id.left);
        // Skips back: sets both flags so the timer stops, speaks the pause prompt with the
        // exercise name, opens Pause_19 with no transition and finishes this screen.
        left.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                // play audio repit
                if (sharedPref.getBoolean("voz", true)) {
                    String value = getResources().getString(R.string.pausa) + ejercicioName;
                    ttsManager.initQueue(value);
                }
                Intent intent = new Intent(MainActivity19.this, Pause_19.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });
        ImageView right = (ImageView) this.findViewById(R.id.right);
        // Skips forward the same way to Pause_20; it matches the end of the countdown except that
        // no whistle plays.
        right.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                // play audio repit
                if (sharedPref.getBoolean("voz", true)) {
                    String value = getResources().getString(R.string.pausa) + ejercicioNext;
                    ttsManager.initQueue(value);
                }
                Intent intent = new Intent(MainActivity19.this, Pause_20.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        // boton cerrar rutina
        ImageView buttonClose = (ImageView) this.findViewById(R.id.buttonClose);
        // Shows the exit confirmation and pauses the count; only its exit button leaves the
        // screen.
        buttonClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                new DialogCerrarRutina(MainActivity19.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        // boton compartir
        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        // Pauses, then offers a plain-text share of a fixed message through the system chooser.
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotated 180 degrees so the bar's filled part draws from the opposite end.
        progressBar.setRotation(180);

        textView = (TextView) findViewById(R.id.timer);

        // text to speech
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // 35 seconds times 1000 gives 35000 ms, ticked every 100 ms.
        long timeRemaining = duration*1000;
        long intervalLength = 100;

        // Same tick logic as the play button's timer; both call onCountdownFinish when they reach
        // zero.
        countDownTimer = new CountDownTimer(timeRemaining, intervalLength) {
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinished/1000));
                    int progress = (int) (millisUntilFinished/(duration*10));
                    progressBar.setProgress(progress);
                    MainActivity19.this.timeRemaining = millisUntilFinished;
                } else {
                    cancel();
                }
            }
            public void onFinish() {
                onCountdownFinish();
            }
        }.start();
    }

    // Dialog cerrar rutina
    private class DialogCerrarRutina {
        /**
         * Building the object shows the dialog at once. The close icon and continue button only
         * dismiss it, leaving isPaused true so the count stays stopped until play is tapped; the
         * exit button sets isCanceled, opens Clase12ActivityEntreno6 and finishes this screen.
         */
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            // A transparent window background lets the dialog layout's own shape show.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinue = (Button) dialog.findViewById(R.id.buttonContinuar);
            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isCanceled = true;
                    startActivity(new Intent(getApplicationContext(), Clase12ActivityEntreno6.class));
                    dialog.dismiss();
                    finish();
                }
            });
            buttonContinue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    @Override
    protected void onStart(){
        super.onStart();
        // Restarts the GIF whenever the screen becomes visible again; the countdown is not resumed
        // here.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop(){
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back action, which would finish the screen, with the exit
        // confirmation, and pauses the count.
        new DialogCerrarRutina(MainActivity19.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Reached from either timer's onFinish. The progress is set to 0 because the last tick can
     * leave a small nonzero value.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);

        // play wistle
        if (sharedPref.getBoolean("pito", true)) {
            // Whistle plays unless "pito" is stored as false.
            SoundPool.playWhistle(getApplicationContext());
        }
        // play audio repit
        if (sharedPref.getBoolean("voz", true)) {
            String value = getResources().getString(R.string.pausa) + ejercicioNext;
            ttsManager.initQueue(value);
        }
        // Moves on to Pause_20 with no transition and finishes, so back navigation does not return
        // to this exercise.
        startActivity(new Intent(this, Pause_20.class));
        overridePendingTransition(0, 0);
        finish();
    }

    private void setUpBottomBanner() {
        // Builds an ad request that marks DEVICE_ID as a test device and loads it into the bottom
        // banner; the listener's callbacks do nothing.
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

    /** Called when returning to the activity */
    @Override
    public void onResume() {
        super.onResume();
        // Null checks guard the banner calls in case its lookup in onCreate found no view.
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    /** Called when leaving the activity */
    @Override
    public void onPause() {
        super.onPause();
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    /** Called before the activity is destroyed */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }
}
