/*
 * Runs one timed step of a workout: it shows the exercise title, an animated GIF read from the app
 * assets and a 35-second countdown with a progress bar, plus optional spoken cues and a whistle.
 * The countdown is driven by the shared fields isPaused, isCanceled and timeRemaining. The pause,
 * info, share, close and back controls set isPaused, and the running timer cancels itself when a
 * tick sees a flag; the continue control builds a fresh timer from the last saved remaining time.
 * When the countdown ends or the right arrow is tapped, the screen opens Pause_23; the left arrow
 * opens Pause_22, and every one of these exits finishes this screen. A bottom banner ad is loaded
 * and follows the activity lifecycle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_7.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.TTSManager;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Datos.DetailActivityClases;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_7.Clase12ActivityEntreno7;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_7.DialogInfoClase12Entreno7;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_7.pause.Pause_22;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_7.pause.Pause_23;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity22 extends AppCompatActivity {

    private GifImageView gifImageView;

    private TTSManager ttsManager = null;
    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Countdown length in whole seconds, parsed in onCreate and also used as the divisor for the
     * progress value.
     */
    private int duration;

    String ejercicioName, ejercicioDesc, ejercicioGif, ejercicioVideo, ejercicioNext;

    /**
     * Set by every control that interrupts the countdown; only the continue control clears it.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving the screen through the arrows or the exit dialog, so a live timer stops on
     * its next tick; continue clears it.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last tick that was not cancelled; continue restarts the countdown
     * from this value.
     */
    private long timeRemaining = 0;
    private com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.CountDownTimer countDownTimer;

    private AdView mBottomBanner;
    private SharedPreferences sharedPref;
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName = getResources().getString(R.string.barra_m3_14);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_14);
        ejercicioGif = "barra_m3_14.gif";
        ejercicioVideo = "c1yUntywnEM";
        // Used in the spoken cue that announces the following step when moving forward.
        ejercicioNext = getResources().getString(R.string.barra_m3_14);

        ImageView image = (ImageView) findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_12);

        final TextView titulo = (TextView)findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // The whole GIF is read into memory before the animation starts; if reading fails,
        // setBytes and startAnimation are skipped.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {}


        // Final copies so the anonymous click listener below can capture them.
        final String TITULO = ejercicioName;
        final String DESC = ejercicioDesc;
        final String GIF = ejercicioGif;
        final String VIDEO = ejercicioVideo;

        ImageView imageEjer = (ImageView) findViewById(R.id.ejer22);
        imageEjer.setImageResource(R.drawable.ic_tool_8);


        ((LinearLayout)findViewById(R.id.info)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Opens the detail screen with the title, description, GIF asset name and video id
                // as extras; isPaused stays true, so the countdown waits for continue on return.
                Intent intent = new Intent(MainActivity22.this, DetailActivityClases.class);
                intent.putExtra("titulo", TITULO);
                intent.putExtra("desc", DESC);
                intent.putExtra("gif", GIF);
                intent.putExtra("video", VIDEO);
                MainActivity22.this.startActivity(intent);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Parsed into duration as 35 seconds, so the first timer runs 35000 ms.
        final String timer = "35";

        duration = Integer.parseInt(timer);


        (findViewById(R.id.buttonInfoClases)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;

                // Constructed only for its effect; the countdown stays paused afterwards.
                new DialogInfoClase12Entreno7(MainActivity22.this);

            }
        });


        // AdMob banner
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        ((ImageView)findViewById(R.id.continuar)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.startAnimation();

                isPaused = false;
                isCanceled = false;


                // Resumes from the saved value, e.g. paused with 20300 ms left, the new timer runs
                // 20300 ms.
                long millisInFuture = timeRemaining;

                // The old timer must be cancelled here because isPaused was just cleared;
                // otherwise it would keep ticking alongside the new one, both writing the text,
                // the bar and timeRemaining.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.CountDownTimer(millisInFuture, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Only continue stops a timer from outside here. Pause and cancel only
                        // raise flags, and the timer cancels itself on its next tick, up to 100 ms
                        // later.
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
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

                // Spoken cues play unless the "voz" preference is set false; every spoken line in
                // this class uses the same check.
                if (sharedPref.getBoolean("voz", true)){
                    String text = MainActivity22.this.getResources().getString(R.string.sn_weiter);
                    MainActivity22.this.ttsManager.initQueue(text);
                }
            }
        });


        ((ImageView)findViewById(R.id.pausa)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)){
                    String text = MainActivity22.this.getResources().getString(R.string.sn_pause);
                    MainActivity22.this.ttsManager.initQueue(text);
                }
                // The timer keeps running until its next tick sees this flag; timeRemaining keeps
                // the last value for continue.
                isPaused = true;
            }
        });


        ((ImageView)findViewById(R.id.left)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Setting both flags stops the running timer at its next tick, and finish() below
                // closes the screen so back does not return here.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)){
                    String text = MainActivity22.this.getResources().getString(R.string.pausa);
                    String NEXT_EXERCISE = ejercicioName;
                    MainActivity22.this.ttsManager.initQueue(text + NEXT_EXERCISE);
                }

                Intent start = new Intent(MainActivity22.this, Pause_22.class);
                MainActivity22.this.startActivity(start);
                // Zero for both animations turns off the transition between the two screens.
                MainActivity22.this.overridePendingTransition( 0, 0);
                finish();
            }
        });


        ((ImageView)findViewById(R.id.right)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)){
                    String text = MainActivity22.this.getResources().getString(R.string.pausa);
                    String NEXT_EXERCISE = ejercicioNext;
                    MainActivity22.this.ttsManager.initQueue(text + NEXT_EXERCISE);
                }

                Intent start = new Intent(MainActivity22.this, Pause_23.class);
                MainActivity22.this.startActivity(start);
                MainActivity22.this.overridePendingTransition( 0, 0);
                finish();
            }
        });

        (findViewById(R.id.buttonClose)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The close button and the back key both open the exit dialog and pause;
                // dismissing the dialog does not resume the timer, only continue does.
                new DialogCerrarRutina(MainActivity22.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });


        (findViewById(R.id.buttonShare)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;

                // Shares a fixed store text through the system chooser.
                Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(android.content.Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(intent, "Share with"));
            }
        });

        // Countdown
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating by 180 degrees mirrors the bar, so it drains from the other side as progress
        // falls.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        // The listeners above read ttsManager only when clicked, so creating it here, after they
        // are attached, is enough.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        long millisInFuture = duration * 1000;
        // Ticks every 100 ms; the first timer runs for the full duration.
        countDownTimer = new com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.CountDownTimer(millisInFuture, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    // Seconds are truncated, so 34999 ms shows 34.
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // Percent of the full duration left: with duration 35 the divisor is 350, so
                    // 35000 ms gives 100, 17500 ms gives 50 and 349 ms gives 0.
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

    }

    @Override
    protected void onStart() {
        super.onStart();
        // The animation restarts whenever the screen becomes visible; the countdown flags are not
        // touched.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back action, so back never leaves directly; leaving goes through
        // the dialog's exit button.
        new DialogCerrarRutina(MainActivity22.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Builds and shows the exit confirmation in its constructor; callers do not keep the instance.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);

            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Being cancelable, an outside tap or back dismisses it like the close icon, which
            // leaves the countdown paused.
            dialog.setCancelable(true);

            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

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
                        // Exit marks the countdown cancelled, opens Clase12ActivityEntreno7 and
                        // finishes this screen.
                        isCanceled = true;
                        Intent mainIntent = new Intent(MainActivity22.this.getApplicationContext(), Clase12ActivityEntreno7.class);
                        MainActivity22.this.startActivity(mainIntent);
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

    /**
     * Called from onFinish of whichever timer is running when it reaches zero; it clears the bar,
     * plays the cues and moves on.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);
        // The whistle plays unless the "pito" preference is set false.
        if (sharedPref.getBoolean("pito", true)){
            com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.SoundPool.playWhistle(getApplicationContext());
        }

        if (sharedPref.getBoolean("voz", true)){
            String text = getResources().getString(R.string.pausa);
            String NEXT_EXERCISE = ejercicioNext;
            ttsManager.initQueue(text + NEXT_EXERCISE);
        }

        // Moves on to Pause_23, the same target as the right arrow, and finishes so back does not
        // return here.
        startActivity(new Intent(MainActivity22.this, Pause_23.class));
        overridePendingTransition(0, 0);
        finish();
    }

    private void setUpBottomBanner() {
        // The request registers DEVICE_ID as a test device for the ads library.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(adRequest);
        // Both callbacks are empty, so the listener has no effect.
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
        // The banner is resumed, paused and destroyed in step with the activity; the null checks
        // skip these calls when no banner is set.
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
