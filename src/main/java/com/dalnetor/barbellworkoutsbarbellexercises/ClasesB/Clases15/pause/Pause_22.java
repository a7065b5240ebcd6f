/*
 * Runs a 60-second rest countdown before the next barbell exercise, showing that exercise's
 * animated GIF, title and a bottom banner ad, and announcing steps by voice when the "voz"
 * preference allows. The countdown, the pause, continue, info, share and close controls, and the
 * back key all coordinate through the shared fields isPaused, isCanceled and timeRemaining. A
 * control that pauses sets isPaused, the next timer tick then cancels the timer, and continue
 * builds a fresh timer from the last recorded timeRemaining. When a timer reaches zero, or the
 * right arrow is tapped, MainActivity22 is started. The left arrow returns to MainActivity21.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases15.pause;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases15.ClaseB_15Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases15.DialogInfoClase15;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases15.workouts.MainActivity21;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases15.workouts.MainActivity22;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class Pause_22 extends AppCompatActivity {

    /**
     * Banner ad whose resume, pause and destroy calls follow this activity's lifecycle. Each call
     * is null-guarded.
     */
    private AdView mBottomBanner;
    private GifImageView gifImageView;
    private SharedPreferences sharedPref;
    private TextView textView;
    /**
     * Countdown length in seconds. It sets the timer's start value and also the divisor that turns
     * remaining milliseconds into a progress value.
     */
    private int duration;
    private ProgressBar progressBar;
    private TTSManager ttsManager = null;
    /**
     * Set by every control that interrupts the countdown. A running timer sees it on its next tick
     * and cancels itself.
     */
    private boolean isPaused = false;
    /**
     * Set only when leaving the screen through the arrows or the exit dialog, so a timer that is
     * still pending stops and does not also launch the next screen.
     */
    private boolean isCanceled = false;
    /**
     * Last remaining time recorded by an unpaused tick. Continue restarts the countdown from this
     * value.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;

    String ejercicio0Name;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Bloquear a modo portrait si esta en modo landscape
        setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        // Name of the preceding exercise, spoken when the left arrow goes back.
        ejercicio0Name = getResources().getString(R.string.barra_m3_21);
        ejercicioName = (getResources().getString(R.string.barra_m3_15));
        ejercicioDesc = (getResources().getString(R.string.Desc_barra_m3_15));
        ejercicioGif = "barra_m3_15.gif";
        ejercicioVideo = "2kt9o2PNYZ0";

        ((TextView)findViewById(R.id.titulo)).setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        // Loads the GIF bytes from the assets folder. If the asset cannot be opened or read, setup
        // carries on without starting the animation.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {}

        // Tints this step's icon red with SRC_IN, so the icon's shape is kept and its colour is
        // replaced.
        ImageView image = (ImageView)findViewById(R.id.ejer22);
        image.setImageResource(R.drawable.ic_ejercicios);
        image.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ((ImageView)findViewById(R.id.image)).setImageResource(R.drawable.clases_b_15);

        // These are copied into final locals so the anonymous click listener below can capture
        // them.
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String g = ejercicioGif;
        final String v = ejercicioVideo;

        ((LinearLayout)findViewById(R.id.info)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening the detail screen stops the GIF and pauses the countdown. Only the
                // continue control resumes it.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent i = new Intent(Pause_22.this, DetailActivityClases.class);
                i.putExtra("titulo", titu);
                i.putExtra("desc", des);
                i.putExtra("gif", g);
                i.putExtra("video", v);
                startActivity(i);
            }
        });


        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();


        ((TextView)findViewById(R.id.textPausa)).setText(R.string.preparate);


        sharedPref = PreferenceManager.getDefaultSharedPreferences(Pause_22.this);
        // This evaluates to 60 seconds, so DURATION below is 60 × 1000 = 60000 ms.
        duration = Integer.parseInt("60");
        progressBar = (ProgressBar)findViewById(R.id.progressBar);
        // Turning the bar 180 degrees makes it shrink toward the opposite end as the countdown
        // drains.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        final int ms = 1000;

        //Generar Voz para decir el ejercicio
        ttsManager = new TTSManager();
        // TTS is set up before any timer or button can queue speech through initQueue.
        ttsManager.init(this);


        final long DURATION = duration * ms;


        ((ImageView)findViewById(R.id.buttonInfoClases)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoClase15(Pause_22.this);
            }
        });

        // Ticks every 100 ms from 60000 ms. Button handlers may swap in a replacement timer, which
        // is why the instance is kept in a field.
        countDownTimer = new CountDownTimer(DURATION, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    // Integer division shows whole seconds, for example 59950 ms is shown as 59.
                    textView.setText(String.valueOf(millisUntilFinished / ms));
                    // Maps remaining ms onto 0 to 100 using a divisor of duration × 10 = 600. For
                    // example 60000/600 = 100, 30000/600 = 50 and 599/600 = 0.
                    int progress = (int) (millisUntilFinished/(duration*10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                } else {
                    // A paused or cancelled state stops this timer. timeRemaining keeps the value
                    // from the last unpaused tick.
                    this.cancel();
                }
            }

            @Override
            public void onFinish() {
                // Plays the whistle unless the "pito" preference is switched off. It defaults to
                // on.
                if (sharedPref.getBoolean ("pito", true)){
                    SoundPool.playWhistle(getApplicationContext());
                }

                if (sharedPref.getBoolean("voz",true)) {
                    String str = ejercicioName;
                    ttsManager.initQueue(str);
                }
                progressBar.setProgress(0);

                Intent i = new Intent(Pause_22.this, MainActivity22.class);
                startActivity(i);

                // The next screen appears with no transition animation. finishAffinity also closes
                // the activities below this one in the task that share its affinity, not just this
                // one.
                overridePendingTransition(0, 0);
                finishAffinity();

            }

        }.start();

        //Botón cerrar
        ((ImageView)findViewById(R.id.buttonClose)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back and close both show the same exit dialog and pause the countdown.
                // Dismissing the dialog leaves isPaused set, so the timer stays stopped until
                // continue is tapped.
                new DialogCerrarRutina(Pause_22.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });
        //Botón compartir
        ((ImageView)findViewById(R.id.buttonShare)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                // Sends a plain-text share intent through the system chooser. The countdown stays
                // paused afterwards.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });


        ((ImageView)findViewById(R.id.continuar)).setOnClickListener(new View.OnClickListener() {
            // Tapping continue while a timer is still running cancels that timer first.
            @Override
            public void onClick(View v) {
                if (sharedPref.getBoolean("voz",true)) {
                    String str = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(str);
                }
                // Clears both flags before the new timer starts, so its first tick is not treated
                // as paused and cancelled.
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;


                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Resumes from the last recorded remaining time rather than the full 60000 ms. The
                // tick logic and progress formula match the first timer.
                countDownTimer = new CountDownTimer(timeRemaining, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / ms));
                            int progress = (int) (millisUntilFinished/(duration*10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        } else {
                            this.cancel();
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (sharedPref.getBoolean("voz", true)) {
                            String str = ejercicioName;
                            ttsManager.initQueue(str);
                        }
                        progressBar.setProgress(0);

                        Intent i = new Intent(Pause_22.this, MainActivity22.class);
                        startActivity(i);

                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                }.start();
            }
        });


        ((ImageView)findViewById(R.id.pausa)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pausing only stops the GIF and sets the flag. The countdown halts on its next
                // tick, within about 100 ms.
                gifImageView.stopAnimation();
                isPaused = true;

                if (sharedPref.getBoolean("voz",true)) {
                    String str = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(str);
                }
            }
        });

        ((ImageView)findViewById(R.id.left)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags are set so any running timer cancels on its next tick instead of
                // later starting MainActivity22 as well.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz",true)) {
                    String str = ejercicio0Name;
                    ttsManager.initQueue(str);
                }
                Intent i = new Intent(Pause_22.this, MainActivity21.class);
                startActivity(i);

                overridePendingTransition(0, 0);
                // Unlike the timer's finish path, this closes only this activity.
                finish();
            }
        });
        ((ImageView)findViewById(R.id.right)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skips the rest of the countdown and goes straight to MainActivity22, announcing
                // that exercise's name first.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz",true)) {
                    String str = ejercicioName;
                    ttsManager.initQueue(str);
                }

                Intent i = new Intent(Pause_22.this, MainActivity22.class);
                startActivity(i);

                overridePendingTransition(0, 0);
                finish();
            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
        // The GIF animates only while the activity is visible. onStop stops it again.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    /**
     * The back key does not close the screen directly. It opens the exit dialog and pauses the
     * countdown.
     */
    public void onBackPressed() {
        new DialogCerrarRutina(Pause_22.this);
        gifImageView.stopAnimation();
        isPaused = true;

    }

    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    /**
     * Builds an ad request that registers DEVICE_ID as a test device, then loads the banner. The
     * listener's callbacks do nothing.
     */
    private void setUpBottomBanner() {
        AdRequest request = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mBottomBanner.loadAd(request);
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
        if (mBottomBanner != null) mBottomBanner.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mBottomBanner != null) mBottomBanner.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) mBottomBanner.destroy();
    }


    /**
     * Building an instance creates and shows the exit dialog at once. The object itself is not
     * kept.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            // A transparent window background lets the dialog layout's own shape show without the
            // default frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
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
                    // Setting isCanceled makes a still-pending tick cancel the timer, so it cannot
                    // start MainActivity22 after the user has chosen to exit to ClaseB_15Activity.
                    isCanceled= true;
                    finish();
                    Intent i = new Intent(getApplicationContext(), ClaseB_15Activity.class);
                    startActivity(i);
                }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Continue only dismisses the dialog. The countdown stays paused until the
                    // screen's own continue control is used.
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }


}
