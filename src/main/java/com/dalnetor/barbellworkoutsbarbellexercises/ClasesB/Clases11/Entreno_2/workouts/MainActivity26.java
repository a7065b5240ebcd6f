/*
 * Runs one timed exercise step of a workout sequence. It shows the exercise name and an animated
 * GIF read from assets, counts down 35 seconds on a rotated progress bar and a seconds label, and
 * speaks cues by text-to-speech when the "voz" preference is on. The shared flags isPaused and
 * isCanceled are checked on every 100 ms tick, so any button that sets them stops the running
 * timer at its next tick, and the resume button builds a new timer from timeRemaining. When the
 * countdown ends or the right arrow is pressed, the screen moves on to Pause_27; the left arrow
 * goes to Pause_26, and both close this activity with no transition animation.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_2.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_2.Clase11ActivityEntreno2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_2.pause.Pause_26;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_2.pause.Pause_27;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity26 extends AppCompatActivity {
    private AdView mBottomBanner;

    /**
     * Exercise data set once in onCreate; name, description, GIF file and video id are passed to
     * the detail screen, and the name is spoken when going back.
     */
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    /**
     * Name of the following exercise, spoken when this step ends or is skipped forward.
     */
    String ejercicioNext;

    /* texto a voz*/
    private TTSManager ttsManager = null;

    private SharedPreferences sharedPref;
    private GifImageView gifImageView;

    /* tiempo cuenta */
    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Read by every onTick of either timer; once true, the timer cancels itself at its next tick.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Countdown length in seconds; it sets both the total time and the progress scale.
     */
    private int duration;
    /**
     * Milliseconds left as of the last tick that ran unpaused; the resume button starts its new
     * timer from this value.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;

    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_giantset);


        // These values must be set before the listeners below copy or read them.
        ejercicioName = getResources().getString(R.string.barra_m3_21) ;
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_21);
        ejercicioGif = "barra_m3_21.gif";
        ejercicioVideo ="c92QRrBHM30" ;

        ejercicioNext = getResources().getString(R.string.barra_m3_5);


        ImageView image = (ImageView) findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_11);

        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName) ;

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // The whole GIF is read into memory before being handed to the view; if the asset can't be
        // opened, no animation is shown and the screen still works.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        // Final copies so the anonymous click listener below can capture them.
        final String finalEjercicioName = ejercicioName;
        final String finalEjercicioDesc = ejercicioDesc;
        final String finalEjercicioGif = ejercicioGif;
        final String finalEjercicioVideo = ejercicioVideo;

        ImageView imgInfo = (ImageView) findViewById(R.id.buttonInfoClases);
        imgInfo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Stopping the GIF and setting isPaused halts the countdown at its next tick; it
                // only restarts when the resume button is pressed.
                new DialogInfoGiantSet(MainActivity26.this);
            }
        });

        ImageView im = (ImageView) findViewById(R.id.ejer26);
        im.setImageResource(R.drawable.ic_tool_8);

        //ir a clase
        LinearLayout infout = (LinearLayout) findViewById(R.id.info);
        infout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {//abrir ventana informativa del ejercicio
                gifImageView.stopAnimation();
                isPaused = true;
                Intent Info = new Intent(MainActivity26.this,DetailActivityClases.class);
                Info.putExtra("titulo", finalEjercicioName);
                Info.putExtra("desc", finalEjercicioDesc);
                Info.putExtra("gif", finalEjercicioGif);
                Info.putExtra("video", finalEjercicioVideo);
                startActivity(Info);
            }
        });

        // Default preferences hold the "voz" (speech) and "pito" (whistle) switches, each read as
        // true when unset.
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Fixed at 35 seconds, so the first timer runs 35000 ms.
        duration = Integer.parseInt("35");


        // Banner ====================================================
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        // Continuar =================================================
        ImageView resume = (ImageView) findViewById(R.id.continuar);
        resume.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    gifImageView.startAnimation();//play
                    isPaused = false;
                    isCanceled = false;
                    // Resuming rebuilds the timer rather than restarting a stopped one, so any
                    // earlier timer is cancelled first to keep two timers from ticking and writing
                    // timeRemaining at once.
                    long newTimeInMillis = timeRemaining;
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    countDownTimer = new CountDownTimer(newTimeInMillis, 100) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            if (!isPaused && !isCanceled) {
                                textView.setText(String.valueOf(millisUntilFinished / 1000));
                                // Progress maps the remaining time onto 0 to 100: with duration 35
                                // the divisor is 350, so 17500 ms left gives 50, and the label
                                // above shows 17.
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

                    // ttsManager is assigned near the end of onCreate, before any click can reach
                    // this listener.
                    if (sharedPref.getBoolean("voz", true)) {
                        String mispausa1 = getResources().getString(R.string.sn_weiter);
                        ttsManager.initQueue(mispausa1);
                    }
                }
            }
        );

        // Pause =====================================================
        ImageView pause = (ImageView) findViewById(R.id.pausa);
        pause.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the flag is set here; the timer keeps running until its next tick, at most
                // 100 ms later, sees isPaused and cancels itself, leaving timeRemaining at the
                // last shown value.
                gifImageView.stopAnimation();

                if (sharedPref.getBoolean("voz", true)) {
                    String mispausa = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(mispausa);
                }
                isPaused = true;
            }
        });

        // ===========================================================
        ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both flags are set so the running timer cancels itself instead of firing
                // onFinish, and with it a second move to Pause_27, after this screen has gone.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    // Text to speech
                    String mispausa = getResources().getString(R.string.pausa);
                    String mimensaje = ejercicioName;
                    // The pause phrase and the exercise name are queued as one string.
                    ttsManager.initQueue(mispausa + mimensaje);
                }

                Intent intent = new Intent(MainActivity26.this, Pause_26.class);
                startActivity(intent);

                // Called right after startActivity so the switch to the pause screen plays no
                // animation; finish removes this step from the back stack.
                MainActivity26.this.overridePendingTransition(0, 0);
                finish();
            }
        });

        // ===========================================================
        ImageView right = (ImageView) findViewById(R.id.right);
        right.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String mispausa = getResources().getString(R.string.pausa);
                    String mimensaje =ejercicioNext;
                    ttsManager.initQueue(mispausa + mimensaje);
                }

                // Skipping forward goes to the same pause screen that a finished countdown opens.
                Intent intent = new Intent(MainActivity26.this, Pause_27.class);
                startActivity(intent);

                MainActivity26.this.overridePendingTransition(0, 0);
                finish();
            }
        });

        // ===========================================================
        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The close dialog is shown, and the countdown is stopped through isPaused while
                // the user decides.
                new DialogCerrarRutina(MainActivity26.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        // ===========================================================
        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // Shares a plain-text store link through the system chooser.
                sendIntent.putExtra(Intent.EXTRA_TEXT,
                        "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");

                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        // Countdown timer
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // The bar is drawn turned half a turn, so it empties in the opposite direction.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        // Text to speech
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // 35 × 1000 = 35000 ms, ticking every 100 ms.
        long timerDuration = duration * 1000; // Convert duration to milliseconds
        // Started last in onCreate because onTick and onCountdownFinish use progressBar, textView
        // and ttsManager, which are assigned just above.
        countDownTimer = new CountDownTimer(timerDuration, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int progress = (int) (millisUntilFinished / (duration  * 10));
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
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The GIF restarts whenever the activity becomes visible again, for example on return from
        // the detail screen, but the countdown stays paused until resume is pressed.
        gifImageView.startAnimation();//play
    }
    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();//stop
    }

    @Override
    public void onBackPressed() {
        // Back does not leave directly; it asks through the close dialog and pauses the countdown,
        // as the close button does.
        new DialogCerrarRutina(MainActivity26.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Its constructor builds and shows the dialog at once; the instance itself is not kept.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            // A transparent window background lets the layout's own shape show without the default
            // dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            final ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            final Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            final Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Only dismisses; isPaused stays true, so the countdown stays stopped until
                    // the resume button is pressed.
                    dialog.dismiss();

                }
            });
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Setting isCanceled stops the timer, so it can't open a pause screen after
                    // the user has left the routine.
                    isCanceled = true;
                    // Leaving returns to the routine's overview screen and finishes this step.
                    startActivity(new Intent(getApplicationContext(), Clase11ActivityEntreno2.class));
                    dialog.dismiss();
                    finish();
                }
            });
            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();

                }
            });
            dialog.show();
        }
    }

    /**
     * Shared end of both timers: clears the bar, whistles if "pito" is on, announces the next
     * exercise if "voz" is on, then moves on to Pause_27 without animation and finishes this
     * screen.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);

        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }

        if (sharedPref.getBoolean("voz", true)) {
            String mispausa = getResources().getString(R.string.pausa);
            String mimensaje =ejercicioNext;
            ttsManager.initQueue(mispausa + mimensaje);
        }

        Intent intent = new Intent(MainActivity26.this, Pause_27.class);
        startActivity(intent);

        MainActivity26.this.overridePendingTransition(0, 0);
        finish();
    }

    /**
     * Loads the bottom banner with a request that registers DEVICE_ID as a test device; the
     * listener callbacks do nothing.
     */
    private void setUpBottomBanner() {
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
        // The banner is passed on to the activity's resume, pause and destroy events, each guarded
        // against a null view.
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
