/*
 * Runs one timed exercise screen: it shows the exercise title, a GIF from the assets, an equipment
 * image and a 35-second countdown with a seconds readout and a rotated progress bar. The countdown
 * is a CountDownTimer ticking every 100 ms. Most controls only set the isPaused or isCanceled
 * flags, and the timer cancels itself on its next tick, while timeRemaining keeps the last ticked
 * value for the continue button to restart from. When time runs out the screen may whistle and
 * speak through TTSManager, depending on the "pito" and "voz" preferences, then opens Pause_16 and
 * finishes; the left and right buttons jump to Pause_15 or Pause_16 directly. A bottom banner ad
 * is loaded once and follows the activity's resume, pause and destroy calls.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_11.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_11.Clase12ActivityEntreno11;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_11.DialogInfoClase12Entreno11;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_11.pause.Pause_15;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_11.pause.Pause_16;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity15 extends AppCompatActivity {

    private GifImageView gifImageView;

    private int duration;
    private TTSManager ttsManager = null;
    /**
     * Set by every control that halts the screen, checked on each tick, and cleared only by the
     * continue button.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving the screen (left, right, exit in the dialog); like isPaused it makes the
     * next tick cancel the timer, and continue clears it.
     */
    private boolean isCanceled = false;
    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Milliseconds left at the last tick that ran unpaused; it starts at 0 and only ticks change
     * it. For example, if the last tick before pausing saw 12,340 ms, continue starts a 12,340 ms
     * timer.
     */
    private long timeRemaining = 0;
    /**
     * Always refers to the newest timer, so continue can cancel it before replacing it.
     */
    private CountDownTimer countDownTimer;
    private AdView mBottomBanner;
    private SharedPreferences sharedPref;
    /**
     * Filled once in onCreate. ejercicioName is spoken on the way to Pause_15, and ejercicioNext
     * on the way to Pause_16.
     */
    String ejercicioName, ejercicioDesc, ejercicioGif, ejercicioVideo, ejercicioNext;

    /**
     * Passed to the ad request as a test device in setUpBottomBanner.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Portrait is fixed here, so the layout set next is only used upright.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        // Título Ejercicio
        ejercicioName =getResources().getString(R.string.barra_m9_6);

        // Descripción
        ejercicioDesc =getResources().getString(R.string.Desc_barra_m9_6);

        // Gif
        ejercicioGif = "barra_m9_6.gif";

        // Video
        ejercicioVideo = "r8hVOsK1aas";

        // Next
        ejercicioNext =getResources().getString(R.string.barra_m9_7);

        // Banner
        ((ImageView)findViewById(R.id.image)).setImageResource(R.drawable.clases_b_12);

        // Nombre Ejercicio
        TextView headerTitleTv = (TextView) findViewById(R.id.titulo);
        headerTitleTv.setText(ejercicioName);

        //muestra gif
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // If the asset cannot be opened or read, the exception is swallowed. The GIF view stays
        // empty and the rest of onCreate still runs.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);

            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        // Final local copies captured by the info listener below; they hold the values set above
        // in onCreate.
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        // Imagen Equipamiento
        ImageView imageView = (ImageView) findViewById(R.id.ejer15);
        imageView.setImageResource(R.drawable.ic_tool_8);

        //abre pantalla detalle ejercicio
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.info);
        // Opening the detail screen pauses the countdown. The timer stops at its next tick and
        // resumes only when continue is pressed.
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                Intent intent = new Intent(MainActivity15.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);

            }
        });

        // Read before any timer starts, because the listeners and onCountdownFinish look up "voz"
        // and "pito" here.
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // in seconds
        duration = Integer.parseInt("35");

        //Dialog
        ImageView buttonInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        // Shows the info dialog and sets the pause flag, so the countdown halts at its next tick.
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoClase12Entreno11(MainActivity15.this);
            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        ImageView buttonContinuar = (ImageView) findViewById(R.id.continuar);
        buttonContinuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // Restarts from the last ticked remainder, not from the full duration.
                long countdownTime = timeRemaining;

                // Each press of continue starts a new timer. An old timer that is still running is
                // cancelled first, so only one runs.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(countdownTime, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                        // The flags never cancel the timer themselves. This check cancels it on
                        // the first tick after a flag is set, so a stale tick cannot overwrite the
                        // text, the progress or timeRemaining.
                        if (!isPaused && !isCanceled) {
                            // Whole seconds, truncated: 34,999 ms shows "34".
                            textView.setText("" + millisUntilFinished / 1000);
                            // Remaining milliseconds over duration × 10 gives 100 at the start and
                            // falls toward 0: 35,000 / 350 = 100, and 17,500 / 350 = 50.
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

                // "voz" counts as on when it has never been stored.
                if (sharedPref.getBoolean("voz", true)) {
                    String str = getResources().getString(R.string.sn_weiter);
                    // ttsManager is created near the end of onCreate, before any click can arrive,
                    // so it is set here.
                    ttsManager.initQueue(str);
                }
            }
        });

        ImageView buttonPausa = (ImageView) findViewById(R.id.pausa);
        buttonPausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();

                if (sharedPref.getBoolean("voz", true)) {
                    String str = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(str);
                }
                // The flag is set after speaking; the running timer then stops at its next tick,
                // with timeRemaining holding its last value.
                isPaused = true;
            }

        });

        ImageView buttonLeftPausa = (ImageView) findViewById(R.id.left);
        buttonLeftPausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // stop CountDownTimer
                isPaused = true;
                // Both flags are set, so the timer stops even though this activity is finishing.
                // This path announces the current exercise name and opens Pause_15.
                isCanceled = true;

                // open pause
                if (sharedPref.getBoolean("voz", true)) {
                    String StrPausa = getResources().getString(R.string.pausa);
                    String StrNextEjercicio = ejercicioName;
                    String concatTXT = StrPausa + StrNextEjercicio;
                    ttsManager.initQueue(concatTXT);
                }
                Intent intent = new Intent(MainActivity15.this, Pause_15.class);
                startActivity(intent);
                // Passing 0, 0 turns off the transition animation between this screen and the
                // pause screen.
                overridePendingTransition(0, 0);
                // Finishing removes this screen, so back from the pause screen does not return
                // here.
                finish();
            }
        });

        ImageView buttonRightNext = (ImageView) findViewById(R.id.right);
        buttonRightNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // stop CountDownTimer
                isPaused = true;
                // This path matches onCountdownFinish except that it plays no whistle.
                isCanceled = true;

                // open pause
                if (sharedPref.getBoolean("voz", true)) {
                    String StrPausa = getResources().getString(R.string.pausa);
                    String StrNextEjercicio = ejercicioNext;
                    String concatTXT = StrPausa + StrNextEjercicio;
                    ttsManager.initQueue(concatTXT);
                }
                Intent intent = new Intent(MainActivity15.this, Pause_16.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Close and back both open the exit dialog and pause. Dismissing the dialog leaves
                // the countdown stopped until continue is pressed.
                new DialogCerrarRutina(MainActivity15.this);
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

                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(sharingIntent, "Share with"));
            }
        });

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotated 180 degrees, so the shrinking progress draws from the opposite side.
        progressBar.setRotation(180);

        textView = (TextView) findViewById(R.id.timer);


        // Created before the first timer starts and before any click handler can run.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // 35 seconds × 1000 gives a 35,000 ms countdown, ticking every 100 ms.
        long countdownTime = duration * 1000;

        // The first timer starts at once, using the same tick logic as the one built by continue.
        countDownTimer = new CountDownTimer(countdownTime, 100) {
            @Override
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

            @Override
            public void onFinish() {
                onCountdownFinish();
            }
        }.start();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the animation whenever the screen becomes visible again, whatever the pause
        // flags say.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        new DialogCerrarRutina(MainActivity15.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * The constructor builds and shows the dialog, so callers only create an instance.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {

            final Dialog dialog = new android.app.Dialog(context);
            dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
            // Cancelable, so back or a tap outside dismisses it just like buttonCerrar, and the
            // countdown stays paused.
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
                    // Stops the running countdown before going to the class screen.
                    isCanceled = true;
                    // The class screen is started and this activity finished, so back does not
                    // return to the exercise.
                    startActivity(new Intent(getApplicationContext(), Clase12ActivityEntreno11.class));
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
     * Shared by both timers' onFinish. It resets the bar, gives the optional cues, and moves on to
     * the rest screen for the next exercise.
     */
    private void onCountdownFinish() {
        // For when the time is up
        progressBar.setProgress(0);

        // "pito" counts as on when unset; the whistle is played only here, when time runs out.
        if (sharedPref.getBoolean("pito", true)) {
            // play whistle
            SoundPool.playWhistle(getApplicationContext());
        }
        if (sharedPref.getBoolean("voz", true)) {
            String StrPausa = getResources().getString(R.string.pausa);
            String StrNextEjercicio = ejercicioNext;
            String concatTXT = StrPausa + StrNextEjercicio;
            ttsManager.initQueue(concatTXT);
        }
        // open rest
        Intent intent = new Intent(MainActivity15.this, Pause_16.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }


    private void setUpBottomBanner() {

        // The request marks DEVICE_ID as a test device and is loaded once, from onCreate.
        AdRequest bottomRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        mBottomBanner.loadAd(bottomRequest);

        // Both listener callbacks are empty, so load and close events change nothing on screen.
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
        // The null check covers lifecycle calls that arrive while the banner field is still unset.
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
        // Releases the banner when the activity is destroyed, including after finish() on any of
        // the navigation paths.
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }

}
