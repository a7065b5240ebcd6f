/*
 * Runs a 60-second rest screen in a barbell workout sequence: it shows the next exercise's title
 * and looping GIF from assets, counts down with a seconds readout and a progress bar, and when the
 * count ends it opens the next workout screen. Pausing works through the shared isPaused and
 * isCanceled flags. The info, share, close, pause, previous and next buttons and Back all set
 * isPaused, and the running timer reads the flags on each tick and cancels itself, leaving
 * timeRemaining as the point to resume from. The continuar button builds a fresh timer from
 * timeRemaining. Spoken cues and a whistle depend on the "voz" and "pito" preferences, and a
 * bottom AdView follows the activity's resume, pause and destroy.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_7.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_7.Clase13ActivityEntreno7;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_7.DialogInfoClase13Entreno7;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_7.workouts.MainActivity18;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_7.workouts.MainActivity19;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class Pause_19 extends AppCompatActivity {

    private SharedPreferences sharedPref;
    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Rest length in whole seconds. It also sets the progress divisor, so the bar stays scaled to
     * 0–100 whatever value it holds.
     */
    private int duration;
    private GifImageView gifImageView;
    private TTSManager ttsManager = null;

    private AdView mBottomBanner;
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    /**
     * Nothing calls cancel on the timer directly when pausing. A tick that sees this flag set
     * cancels its own timer.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving the screen. Only continuar clears it, together with isPaused.
     */
    private boolean isCanceled = false;
    /**
     * Last millisUntilFinished recorded by an unpaused tick. Time that passes after that tick and
     * before the pause is counted again on resume.
     */
    private long timeRemaining = 0;
    /**
     * Replaced by a new instance on each press of continuar.
     */
    private CountDownTimer countDownTimer;

    /**
     * Spoken when the left button goes back to the previous exercise. ejercicioName is the title,
     * and it is spoken on finishing or on moving right.
     */
    String ejercicio0Name;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;



    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicio0Name= getResources().getString(R.string.barra_m9_7);
        ejercicioName= getResources().getString(R.string.barra_m9_10);
        ejercicioDesc= getResources().getString(R.string.Desc_barra_m9_10);
        // Asset file name, read into bytes below. The video value is only passed on to the detail
        // screen.
        ejercicioGif= "barra_m9_10.gif";
        ejercicioVideo= "ochDgxyniyw";

        TextView title = findViewById(R.id.titulo);
        title.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        // If the asset can't be opened or read, the exception is swallowed and the screen runs
        // without an animation.
        try {
            InputStream in = getAssets().open(ejercicioGif);

            byte[] bytes = IOUtils.toByteArray(in);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }



        ImageView clase = (ImageView) findViewById(R.id.ejer19);
        clase.setImageResource(R.drawable.ic_ejercicios);
        clase.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView snImage = (ImageView) findViewById(R.id.image);
        snImage.setImageResource(R.drawable.clases_b_13);


        // Final local copies that the info listener puts into the detail intent.
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;


        // Opening the detail screen pauses the countdown, and it resumes only through continuar.
        LinearLayout buttonVideo = (LinearLayout) findViewById(R.id.info);
        buttonVideo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View paramView) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent iDetail = new Intent(Pause_19.this, DetailActivityClases.class);
                iDetail.putExtra("titulo", titulo);
                iDetail.putExtra("desc", desc);
                iDetail.putExtra("gif", gif);
                iDetail.putExtra("video", video);
                startActivity(iDetail);
            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();


        TextView textPause = (TextView) findViewById(R.id.textPausa);
        textPause.setText(R.string.preparate);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Fixed at 60, so milis below is 60000.
        String Time = "60";
        duration = Integer.parseInt(Time);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotated so the bar is drawn from the opposite end as it drains.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        // Initialized before any listener or timer callback can queue speech.
        ttsManager = new TTSManager();
        ttsManager.init(this);


        final long milis = duration * 1000;

        ImageView buttonIndicarClase = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonIndicarClase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoClase13Entreno7(Pause_19.this);
            }
        });


        // The first timer, counting down from milis. Its callbacks share the flags and
        // timeRemaining with the replacement built by continuar.
        countDownTimer = new CountDownTimer(milis, 100) {
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    // Integer division truncates, so 59999 ms shows 59.
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // For a 60 s rest the divisor is 600: 60000 ms gives 100, 30000 gives 50 and
                    // 599 gives 0.
                    int prog = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(prog);
                    timeRemaining = millisUntilFinished;
                } else {
                    // Stops this timer while timeRemaining keeps the last unpaused value.
                    cancel();
                }
            }

            public void onFinish() {
                // Whistle and voice are checked separately, and each defaults to on when its
                // preference is unset.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }

                if (sharedPref.getBoolean("voz", true)) {
                    String textName = ejercicioName;
                    ttsManager.initQueue(textName);
                }

                progressBar.setProgress(0);
                Intent mainActivity = new Intent(Pause_19.this, MainActivity19.class);
                startActivity(mainActivity);
                overridePendingTransition(0, 0);
                // finishAffinity closes this activity and those below it in the task with the same
                // affinity, so MainActivity19 is not stacked on top of this workout's screens.
                finishAffinity();
            }
        }.start();

        ImageView closePause = (ImageView) findViewById(R.id.buttonClose);
        closePause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the exit dialog and pauses. Dismissing the dialog leaves the countdown
                // paused.
                new DialogCerrarRutina(Pause_19.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView sharePause = (ImageView) findViewById(R.id.buttonShare);
        sharePause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing pauses the rest before handing off to the system chooser.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent nIntent = new Intent("android.intent.action.SEND");
                nIntent.setType("text/plain");
                nIntent.putExtra("android.intent.extra.TEXT", "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(nIntent, "Share with"));
            }
        });

        final ImageView pauseButton = (ImageView) findViewById(R.id.pausa);
        pauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Announces the pause only if voz is on. The timer itself stops at its next tick.
                if (sharedPref.getBoolean("voz", true)) {
                    String textPause = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(textPause);
                }
            }
        });

        ImageView startPause = (ImageView) findViewById(R.id.continuar);
        startPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Speaks the resume cue before restarting the animation and the count.
                if (sharedPref.getBoolean("voz", true)) {
                    String textWeiter = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(textWeiter);
                }
                gifImageView.startAnimation();
                // Both flags must be cleared before the new timer starts, or its first tick would
                // see them and cancel it.
                isPaused = false;
                isCanceled = false;

                long timeRemainingInMilliseconds = timeRemaining;
                // Each press of continuar starts a new timer from timeRemaining and first
                // cancels one still running, so only one runs.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Counts down from wherever the last unpaused tick left off, using the same
                // progress scaling against the full duration. For example, 30000 ms left still
                // shows the bar at 50.
                countDownTimer = new CountDownTimer(timeRemainingInMilliseconds, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            int prog = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(prog);
                            timeRemaining = millisUntilFinished;
                        } else {
                            cancel();
                        }
                    }

                    // This finish path checks only voz and plays no whistle. It then moves to
                    // MainActivity19 the same way the first timer does.
                    public void onFinish() {
                        if (sharedPref.getBoolean("voz", true)) {
                            String textName = ejercicioName;
                            ttsManager.initQueue(textName);
                        }

                        progressBar.setProgress(0);
                        Intent mainActivity = new Intent(Pause_19.this, MainActivity19.class);
                        startActivity(mainActivity);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                }.start();
            }
        });

        ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting both flags makes any tick still pending cancel the timer before this
                // screen is replaced.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String textName = ejercicio0Name;
                    ttsManager.initQueue(textName);
                }

                // Goes back to the previous exercise screen and speaks that exercise's name. Only
                // this activity is finished here, unlike the finishAffinity used on timer
                // completion.
                Intent main = new Intent(Pause_19.this, MainActivity18.class);
                startActivity(main);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView right = (ImageView) findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Skips the rest. It speaks the coming exercise's name and opens MainActivity19 at
                // once.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String textName = ejercicioName;
                    ttsManager.initQueue(textName);
                }

                Intent main = new Intent(Pause_19.this, MainActivity19.class);
                startActivity(main);
                overridePendingTransition(0, 0);
                finish();
            }
        });
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the GIF whenever the activity becomes visible, whatever isPaused says. The
        // countdown itself stays paused.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Halts the GIF while the screen is hidden. The countdown is not touched here.
        gifImageView.stopAnimation();
    }

    /**
     * super is not called, so Back never closes the activity directly. It behaves like the close
     * button.
     */
    public void onBackPressed() {
        new DialogCerrarRutina(Pause_19.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Builds and shows the dialog from its constructor, so callers only create an instance.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Being cancelable, the dialog can be dismissed outside its buttons too. Any dismissal
            // leaves the rest paused.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView cerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button fin = (Button) dialog.findViewById(R.id.buttonSalir);
            Button continuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            // Both cerrar and continuar only dismiss. Resuming still needs the screen's continuar
            // button.
            cerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            fin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isCanceled makes the timer stop at its next tick. This activity then
                    // finishes and the workout's class screen opens.
                    isCanceled = true;
                    finish();

                    Intent intent = new Intent(getApplicationContext(), Clase13ActivityEntreno7.class);
                    startActivity(intent);
                }
            });

            continuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }

    private void setUpBottomBanner() {
        // The request is built with DEVICE_ID added as a test device.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        mBottomBanner.loadAd(adRequest);
        // Both callbacks are empty, so load and close events cause no action.
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdLoaded() {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // The banner's lifecycle calls are forwarded only when the view was found.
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
        // Destroying the banner releases the ad view along with the activity.
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }
}
