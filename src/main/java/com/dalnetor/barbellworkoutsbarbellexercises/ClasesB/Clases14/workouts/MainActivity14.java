/*
 * Runs one timed exercise screen in a barbell workout. It shows the exercise title, an image and a
 * GIF loaded from assets, then counts down a fixed 35 seconds while updating a seconds label and a
 * progress bar. Every timer tick reads the shared flags isPaused and isCanceled, so the pause,
 * info, close and back controls stop the countdown at its next tick. The continue control builds a
 * fresh timer from timeRemaining. When the countdown ends, or the user skips right, a whistle and
 * a spoken cue may play, per the "pito" and "voz" preferences, before the Pause_15 screen opens;
 * skipping left opens Pause_14 instead.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases14.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases14.ClaseB_14Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases14.DialogInfoClase14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases14.pause.Pause_14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases14.pause.Pause_15;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity14 extends AppCompatActivity {

    /**
     * Passed to AdRequest.Builder.addTestDevice in setUpBottomBanner.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";


    private SharedPreferences sharedPref;

    /**
     * Exercise length in seconds, set once in onCreate; it sizes the first timer and is the scale
     * for every progress value.
     */
    private int duration;
    private ProgressBar progressBar;
    private TextView textView;

    private GifImageView gifImageView;

    String  ejercicioName;
    String  ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    /**
     * Name spoken when moving forward; here it is loaded from the same string resource as
     * ejercicioName.
     */
    String ejercicioNext;

    private AdView mBottomBanner;

    private TTSManager ttsManager = null;

    /**
     * Every onTick reads this flag and isCanceled; when either is true, the running timer cancels
     * itself instead of updating the views.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last unpaused tick; the continue control restarts the countdown
     * from this value rather than from the full duration.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName = getResources().getString(R.string.barra_m8_1);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m8_1);
        ejercicioGif = "barra_m8_1.gif";
        ejercicioVideo = "EM6dZSEsgFk";
        ejercicioNext = getResources().getString(R.string.barra_m8_1);

        ImageView ejercicioImage =



                (ImageView) findViewById(R.id.image);
        ejercicioImage.setImageResource(R.drawable.clases_b_14);


        TextView ejercicioTitulo = (TextView) findViewById(R.id.titulo);
        ejercicioTitulo.setText(ejercicioName);


        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        InputStream stream = null;
        // If opening or reading the asset throws IOException, the screen carries on without GIF
        // bytes and without animation.
        try {
            stream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(stream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException e) {
        }

        // exercise data passed to the detail screen
        final String titu= ejercicioName;
        // The fields are copied into final locals so that the anonymous click listener below can
        // capture them.
        final String des= ejercicioDesc;
        final String g= ejercicioGif;
        final String v= ejercicioVideo;

        ImageView img = (ImageView) findViewById(R.id.ejer14);
        img.setImageResource(R.drawable.ic_tool_8);

        LinearLayout infoButton = (LinearLayout) findViewById(R.id.info);

        infoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                // Pausing makes the timer cancel itself at its next tick; coming back from the
                // detail screen does not clear the flag, so only the continue control resumes the
                // countdown.
                isPaused = true;
                Intent intent = new Intent(MainActivity14.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu);
                intent.putExtra("desc", des);
                intent.putExtra("gif", g );
                intent.putExtra("video", v);
                startActivity(intent);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // The duration is fixed at 35 seconds; sharedPref is only read for the "voz" and "pito"
        // flags.
        String durationPref = "35";

        duration = Integer.parseInt(durationPref);

        final ImageView infoButton1 = (ImageView) findViewById(R.id.buttonInfoClases);

        infoButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                DialogInfoClase14 dialogInfoClase = new DialogInfoClase14(MainActivity14.this);


            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();



        ImageView continuar = (ImageView) findViewById(R.id.continuar);

        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.startAnimation();
                // Both flags are cleared before the new timer exists, so its first tick is not
                // cancelled.
                isPaused = false;
                isCanceled = false;

                // The old instance is cancelled first so that two timers never write to the same
                // label and to timeRemaining.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Restarts from the milliseconds saved by the last unpaused tick, with a 100 ms
                // interval argument.
                countDownTimer = new CountDownTimer(timeRemaining, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            // Integer division shows whole seconds rounded down; for example,
                            // 34999 ms shows 34.
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Scales the remaining time to a percentage of the full length. With
                            // duration 35 the divisor is 350, so 35000 ms gives 100 and 17500 ms
                            // gives 50. Because the divisor always uses the full duration, a
                            // resumed timer continues from the bar's current level.
                            int progress = (int) (millisUntilFinished / (duration * 10));

                            progressBar.setProgress(progress);

                            timeRemaining = millisUntilFinished;

                        } else {
                            // Cancelling from inside the tick is how a pause takes effect;
                            // timeRemaining keeps the value stored by the previous tick.
                            cancel();
                        }
                    }
                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                };
                countDownTimer.start();

                if (sharedPref.getBoolean("voz", true)) {

                    // voice
                    String phrase = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(phrase);
                }



            }
        });

        ImageView pause = (ImageView) findViewById(R.id.pausa);

        pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {

                    // voice
                    String phrase = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(phrase);
                }
                // Only the flag is set here; the timer stops at its next tick, and the remaining
                // time stays in timeRemaining for the continue control.
                isPaused = true;

            }
        });

        ImageView left = (ImageView) findViewById(R.id.left);

        left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Both flags are set so that any tick arriving before finish() cancels the timer
                // instead of updating the views.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    // triggers the tts to say the timer name and a break
                    String phrase = getResources().getString(R.string.pausa);
                    String timerName = ejercicioName;
                    // The spoken text is the pause phrase joined directly to the exercise name,
                    // with no separator added here.
                    ttsManager.initQueue(phrase + timerName);
                }
                Intent intent = new Intent(MainActivity14.this, Pause_14.class);
                startActivity(intent);
                // Zero animation resources switch screens with no transition; finish() removes
                // this screen, so back does not return to it.
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView right = (ImageView) findViewById(R.id.right);

        right.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {

                    // triggers the tts to say the timer name and a break

                    String phrase = getResources().getString(R.string.pausa);
                    String timerName = ejercicioNext;
                    ttsManager.initQueue(phrase + timerName);
                }
                // Skipping right leads to the same Pause_15 screen that the timer reaches when it
                // finishes.
                Intent intent2 = new Intent(MainActivity14.this, Pause_15.class);
                startActivity(intent2);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView closy = (ImageView) findViewById(R.id.buttonClose);

        closy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The constructor shows the dialog at once, so the variable itself is never read.
                DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(MainActivity14.this);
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


                Intent share = new Intent(android.content.Intent.ACTION_SEND);
                share.setType("text/plain");

                share.putExtra(android.content.Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");

                // Sends fixed plain text through the system chooser titled "Share with"; the
                // countdown stays paused afterwards.
                MainActivity14.this.startActivity(Intent.createChooser(share, "Share with"));

            }
        });



        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating the bar 180 degrees flips its direction, so it drains from the opposite end as
        // the progress value falls.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);


        // voice countdown library
        ttsManager = new TTSManager();
        // Initialised before onCreate returns, so it is ready before any click listener above can
        // use it.
        ttsManager.init(this);

        // initial timer
        countDownTimer = new CountDownTimer(duration * 1000, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Same tick logic as the timer built by the continue control; keep the two in step
                // when changing either one.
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
        // The countdown starts as soon as the screen is created, without waiting for user input.
        countDownTimer.start();

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the GIF whenever the screen becomes visible, whatever the value of isPaused;
        // the timer is not affected.
        gifImageView.startAnimation();
    }


    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();

    }

    @Override
    public void onBackPressed() {
        // Back opens the exit confirmation instead of leaving, and pauses the countdown; the pause
        // stays in place after the dialog closes.
        DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Builds and shows an exit confirmation in its constructor; as an inner class it reaches the
     * activity's flags, startActivity and finish directly.
     */
    private class DialogCerrarRutina{

        private DialogCerrarRutina(Context context){

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            // Tapping outside the dialog or pressing back dismisses it, just like the close icon,
            // and none of these resumes the timer.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(android.graphics.Color.TRANSPARENT));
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
                    // Setting isCanceled makes any tick that arrives before the screen finishes
                    // cancel the timer.
                    isCanceled = true;

                    // Returns to ClaseB_14Activity and finishes this screen, so the workout step
                    // ends instead of only pausing.
                    Intent intent = new Intent(getApplicationContext(), ClaseB_14Activity.class);
                    startActivity(intent);
                    dialog.dismiss();
                    finish();

                }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only dismisses the dialog; isPaused stays true, so the countdown stays
                    // stopped until the continue control is pressed.
                    dialog.dismiss();

                }
            });

            dialog.show();
        }
    }

    /**
     * called when CountDownTimer is finished
     * launches the next pause screen
     */
    private void onCountdownFinish() {

        // resets the progress bar
        progressBar.setProgress(0);

        // Each cue is controlled by its own preference, and both default to on when the preference
        // is unset.
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }

        if (sharedPref.getBoolean("voz", true)) {

            // triggers the tts to say the timer name and a break

            String phrase = getResources().getString(R.string.pausa);
            String timerName = ejercicioNext;
            // Announces ejercicioNext, the same text the right control speaks when skipping ahead.
            ttsManager.initQueue(phrase + timerName);
        }

        // Same destination and transition handling as the right control, so finishing and skipping
        // right end in the same place.
        Intent intent = new Intent(MainActivity14.this, Pause_15.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();

    }


    private void setUpBottomBanner() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        // The listener is attached after loadAd, and both of its callbacks are left empty.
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
        // The null check keeps the lifecycle forwarding working even when the banner view has not
        // been assigned.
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

    /**
     * Called before the activity is destroyed
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        // Destroy the AdView.
        if (mBottomBanner != null) {
            // Releases the AdView as the activity is destroyed; onPause and onResume above only
            // suspend and restart it.
            mBottomBanner.destroy();
        }

    }



}
