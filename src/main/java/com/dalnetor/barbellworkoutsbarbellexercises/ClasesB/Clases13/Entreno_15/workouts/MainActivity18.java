/*
 * Runs one timed exercise step of a workout: it shows the exercise's title, looping GIF and a
 * 35-second countdown with a progress bar, then moves to a pause screen. Two flags, isPaused and
 * isCanceled, are shared between the buttons and the timer. The buttons only set these flags, and
 * the running timer reads them on its next tick and cancels itself. timeRemaining holds the last
 * shown remaining time, so the continue button can rebuild a timer from that point. Finishing the
 * countdown, or tapping right, opens Pause_19 and announces the next exercise. Tapping left opens
 * Pause_18 and announces the current exercise, and the close dialog returns to the routine screen.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_15.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_15.Clase13ActivityEntreno15;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_15.DialogInfoClase13Entreno15;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_15.pause.Pause_18;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_15.pause.Pause_19;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

/**
 * Each navigation path calls finish(), so this screen is not left on the back stack behind the
 * pause or routine screens.
 */
public class MainActivity18 extends AppCompatActivity {
    private ProgressBar progressBar;
    private TextView textView;
    private TTSManager ttsManager = null;
    /**
     * When true, the timer stops on its next tick. Only the continue button sets it back to false.
     */
    private boolean isPaused = false;
    /**
     * Set by left, right and the exit dialog, which leave this screen. Continue also clears it.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left, stored on each tick that updates the display. It stays 0 until the first
     * tick has run.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    /**
     * Length of the exercise in seconds. It is also the divisor that turns milliseconds into a
     * 0–100 progress value.
     */
    private int duration;
    private SharedPreferences sharedPref;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;
    private GifImageView gifImageView;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName=getResources().getString(R.string.barra_m3_7);
        ejercicioDesc=getResources().getString(R.string.Desc_barra_m3_7);
        // Name of an asset file that is read into bytes below, not a drawable resource.
        ejercicioGif=("barra_m3_7.gif");
        ejercicioVideo=("0DKT1f5h0wM");
        ejercicioNext=getResources().getString(R.string.barra_m3_10);

        ImageView fondo=findViewById(R.id.image);
        fondo.setImageResource(R.drawable.clases_b_13);
        TextView titulo=findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = findViewById(R.id.gifImageView);
        // If the asset cannot be read, the view is left without frames and the screen carries on.
        // The later start and stop calls are still made.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ignored) {
        }

        // Final local copies that the anonymous info listener below puts into the detail intent.
        final String titu=ejercicioName;
        final String des=ejercicioDesc;
        final String g=ejercicioGif;
        final String v=ejercicioVideo;

        ImageView ejer18=findViewById(R.id.ejer18);
        ejer18.setImageResource(R.drawable.ic_tool_8);

        LinearLayout info=findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                // Opening the detail screen pauses the countdown, and it stays paused on return.
                // onStart restarts only the GIF, so the user must press continue.
                isPaused = true;
                Intent intent = new Intent(MainActivity18.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu);
                intent.putExtra("desc", des);
                intent.putExtra("gif", g);
                intent.putExtra("video", v);
                startActivity(intent);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        String tiempo="35";
        // "35" parses to 35, so the first timer below runs for 35 × 1000 = 35000 ms.
        duration = Integer.parseInt(tiempo);
        ImageView buttonInfoClases=findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoClase13Entreno15(MainActivity18.this);
            }
        });

        // The field must be assigned before setUpBottomBanner, which loads the ad into it.
        mBottomBanner = findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        ImageView continuar=findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The TTS manager used below is created later in onCreate, but click handlers only
                // run after onCreate returns, so it exists by then.
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // Cancelling the old timer before building a new one keeps two timers from running
                // at once when continue is pressed twice.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Resumes from the last remaining time the ticks stored, with the same 100 ms tick
                // interval as the first timer.
                countDownTimer = new CountDownTimer(timeRemaining, 100) {
                    @Override
                    public void onTick(long timeRemain) {
                        // Only continue cancels the old timer directly. Pause and navigation
                        // only set flags, and the timer stops itself on its next tick. Its
                        // onFinish still runs only if the timer was not cancelled first.
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(timeRemain / 1000));
                            // Example with duration 35: the divisor is 350, so 35000 ms gives 100,
                            // 17500 ms gives 50, and under 350 ms gives 0.
                            int progress = (int) (timeRemain / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = timeRemain;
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

                // Voice prompts default to on when the "voz" preference has never been saved.
                if (sharedPref.getBoolean("voz",true)){
                    String texto=getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(texto);
                }
            }
        });

        ImageView pausa=findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();

                if (sharedPref.getBoolean("voz",true)){
                    String texto2=getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(texto2);
                }

                // The flag is set after the announcement is queued. The timer keeps running until
                // its next tick sees the flag.
                isPaused = true;
            }
        });

        ImageView left=findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both flags are set before leaving so the timer cancels itself instead of later
                // firing onCountdownFinish on a finished screen.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz",true)){
                    String pausa=getResources().getString(R.string.pausa);
                    // Going back announces this screen's own exercise name, while going forward
                    // announces ejercicioNext.
                    String proxi= ejercicioName;
                    String texto=pausa+proxi;
                    ttsManager.initQueue(texto);
                }

                Intent intent = new Intent(MainActivity18.this, Pause_18.class);
                startActivity(intent);
                // Passing 0 for both animations makes the switch to the pause screen instant.
                overridePendingTransition(0, 0);
                finish();

            }
        });

        ImageView right=findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz",true)){
                    String pausa=getResources().getString(R.string.pausa);
                    String proxi= ejercicioNext;
                    String texto=pausa+proxi;
                    ttsManager.initQueue(texto);
                }

                // Same destination and announcement as a natural end of the countdown, apart from
                // the whistle.
                Intent intent = new Intent(MainActivity18.this, Pause_19.class);
                startActivity(intent);
                MainActivity18.this.overridePendingTransition(0, 0);
                MainActivity18.this.finish();
            }
        });

        ImageView buttonClose=findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog shows itself from its constructor, so the object is not kept. The
                // countdown stays paused if the dialog is dismissed.
                new DialogCerrarRutina(MainActivity18.this);
                gifImageView.stopAnimation();
                isPaused=true;
            }
        });

        ImageView buttonShare=findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;

                // A plain-text send intent wrapped in a chooser, so the user picks which app
                // shares the text.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        // These views must be found before the first timer starts below, because onTick writes to
        // them.
        progressBar = findViewById(R.id.progressBar);
        // Rotating the bar 180 degrees makes it run from the other end as the remaining-time value
        // falls.
        progressBar.setRotation(180);
        textView = findViewById(R.id.timer);
        // init receives this activity as its context, and every voice prompt on this screen goes
        // through this instance.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // The first countdown starts as soon as the screen is created, with no user action needed.
        // Its tick logic matches the one the continue button builds.
        countDownTimer = new CountDownTimer(duration * 1000, 100) {
            @Override
            public void onTick(long timeRemain) {
                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(timeRemain / 1000));
                    int progress = (int) (timeRemain / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = timeRemain;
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
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the GIF whenever the screen becomes visible again, even if the countdown is
        // still paused.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back action with the exit confirmation, so back alone never closes
        // the workout.
        new MainActivity18.DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused=true;
    }

    /**
     * Called from either timer's onFinish. It clears the bar, plays the optional whistle and
     * announcement, then replaces this screen with Pause_19.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);

        // The whistle, like the voice, defaults to on when the "pito" preference is unset.
        if (sharedPref.getBoolean("pito",true)){
            SoundPool.playWhistle(getApplicationContext());
        }

        if (sharedPref.getBoolean("voz",true)){
            String pausa=getResources().getString(R.string.pausa);
            String proxi= ejercicioNext;
            String texto=pausa+proxi;
            ttsManager.initQueue(texto);
        }

        Intent intent = new Intent(MainActivity18.this, Pause_19.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        // Finishing here means a late tick or a back press cannot reach this screen again.
        finish();
    }

    /**
     * Passed to addTestDevice when the banner request is built.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    private AdView mBottomBanner;

    private void setUpBottomBanner() {
        final AdRequest adRequestBottomBanner = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(adRequestBottomBanner);
        // Both listener callbacks are empty, so ad events do not affect the workout.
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
        // The banner is paused, resumed and destroyed with the activity. The null checks guard
        // against a lifecycle call arriving before the banner field is set.
        if (mBottomBanner != null)
            mBottomBanner.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mBottomBanner != null)
            mBottomBanner.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null)
            mBottomBanner.destroy();
    }

    /**
     * An inner, non-static class so that its buttons can set isCanceled and call the activity's
     * startActivity and finish.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Because the dialog is cancelable, tapping outside it or pressing back dismisses it
            // like the close and continue buttons. All three leave the countdown paused.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            ImageView buttonCerrar=dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view1) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view2) {
                    // Setting isCanceled before opening the routine screen makes the running timer
                    // stop on its next tick.
                    isCanceled = true;

                    // Uses the application context to open the routine screen, then dismisses the
                    // dialog before finishing this activity.
                    Intent intent = new Intent(getApplicationContext(), Clase13ActivityEntreno15.class);
                    startActivity(intent);
                    dialog.dismiss();
                    finish();
                }
            });

            // Only closes the dialog. It does not resume the timer, which needs the continue
            // button.
            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view3) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }
}
