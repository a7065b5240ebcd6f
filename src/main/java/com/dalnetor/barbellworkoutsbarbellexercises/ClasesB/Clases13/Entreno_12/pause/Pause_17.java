/*
 * Runs a 60-second rest countdown screen for one barbell exercise and then moves on to the workout
 * screen that follows. Each control sets the shared isPaused and isCanceled flags. The running
 * CountDownTimer reads those flags on its next tick, cancels itself when either is set, and keeps
 * the last remaining time in timeRemaining. The continue button restarts a timer from that value.
 * When the countdown ends, or the user skips ahead or back, the screen optionally plays a whistle
 * or speaks through TTSManager, then opens the neighbouring workout activity. The close dialog and
 * back button stop the countdown, and the close dialog's exit button leaves the routine.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_12.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_12.Clase13ActivityEntreno12;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_12.DialogInfoClase13Entreno12;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_12.workouts.MainActivity16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_12.workouts.MainActivity17;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_17 extends AppCompatActivity {

    private int duration;
    private SharedPreferences sharedPref;
    private TTSManager ttsManager = null;

    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Set by every control that leaves or interrupts the countdown. Only the continue button
     * clears it. The timer does not stop at once: it stops on its next tick, within about 100 ms.
     */
    private boolean isPaused = false;
    /**
     * Set only when the screen is being left (skip left or right, or the dialog's exit button). A
     * tick that sees it cancels the timer just as isPaused does.
     */
    private boolean isCanceled = false;
    /**
     * Holds the milliseconds left at the last tick that ran unpaused. The continue button builds
     * its new timer from this value, so a resumed countdown picks up where the display stopped.
     */
    private long timeRemaining = 0;
    /**
     * Replaced by the continue button. Pausing never clears it, so a paused timer object stays
     * referenced until it is cancelled and replaced.
     */
    private CountDownTimer countDownTimer;
    private GifImageView gifImageView;
    private AdView mBottomBanner;
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    /**
     * ejercicio0Name is what gets spoken when skipping back. ejercicioName is spoken when the
     * countdown ends or when skipping forward. Both are loaded from the same string resource here.
     */
    String ejercicio0Name;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicio0Name = getResources().getString(R.string.barra_m3_7);
        ejercicioName = getResources().getString(R.string.barra_m3_7);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_7);
        ejercicioGif = "barra_m3_7.gif";
        ejercicioVideo = "0DKT1f5h0wM";


        TextView exercise = findViewById(R.id.titulo);
        exercise.setText(ejercicioName);

        gifImageView = findViewById(R.id.gifImageView);

        try {
            // Reads the whole GIF asset into memory for GifImageView. If the asset cannot be
            // opened, the exception is swallowed and the screen continues without animation.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        ImageView ejercicio17 = findViewById(R.id.ejer17);
        ejercicio17.setImageResource(R.drawable.ic_ejercicios);
        ejercicio17.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo) ,PorterDuff.Mode.SRC_IN);

        ImageView image = findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_13);

        // Final copies let the anonymous click listener below pass the exercise details to
        // DetailActivityClases as intent extras.
        final String  titulo = ejercicioName;
        final String  desc = ejercicioDesc;
        final String  gif = ejercicioGif;
        final String  video = ejercicioVideo;

        LinearLayout cajaInfoEjercicios = findViewById(R.id.info);
        cajaInfoEjercicios.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                // Opening the detail screen halts the countdown on its next tick. Coming back does
                // not resume it; only the continue button does.
                isPaused = true;

                Intent i = new Intent(Pause_17.this, DetailActivityClases.class);
                i.putExtra("titulo",titulo);
                i.putExtra("desc",desc);
                i.putExtra("gif",gif);
                i.putExtra("video",video);
                startActivity(i);
            }
        });

        //Banner en la parte inferior
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        // Must run after mBottomBanner is assigned, because it loads an ad into that view.
        setUpBottomBanner();

        TextView textMarco = findViewById(R.id.textPausa);
        textMarco.setText(R.string.preparate);

        //Conseguir duracion / pause
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        String defaultTiempo = "60";
        // The rest length is fixed at 60 seconds here. The preferences object is used only for the
        // "pito" and "voz" switches.
        duration = Integer.parseInt(defaultTiempo);

        //Conseguir progress bar
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // The bar is rotated by 180 degrees so that the falling progress value is drawn from the
        // opposite end.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        ttsManager = new TTSManager();
        // Initialised before any timer or button can call initQueue on it.
        ttsManager.init(this);

        long durationInMillis = duration * 1000L;

        ImageView infoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        infoClases.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused = true;

                Context context = Pause_17.this;
                new DialogInfoClase13Entreno12(context);
            }
        });

        // The timer ticks every 100 ms, so the flag check below reacts to a pause within one tick.
        countDownTimer = new CountDownTimer(durationInMillis, 100) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Once either flag is set, this branch cancels the timer. timeRemaining keeps the
                // value from the last unpaused tick.
                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // Scales the remaining milliseconds to a 0–100 range: duration * 10 is 600 for
                    // 60 s. For example, 30000 ms left gives 30000 / 600 = 50, while the text
                    // shows 30000 / 1000 = 30.
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);

                    //So we can resume from the left point
                    timeRemaining = millisUntilFinished;
                } else {
                    cancel();
                }
            }

            @Override
            public void onFinish() {
                // Both switches default to on when the preference has never been saved.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                if (sharedPref.getBoolean("voz", true)) {
                    String value = ejercicioName;
                    ttsManager.initQueue(value);
                }

                progressBar.setProgress(0);
                Intent intent = new Intent(Pause_17.this, MainActivity17.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // finishAffinity also closes the activities below this one in the task, so the
                // next workout screen starts on its own.
                finishAffinity();
            }

        }.start();

        //Cerrar actividad
        ImageView close = (ImageView) findViewById(R.id.buttonClose);
        close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Context context = Pause_17.this;
                // Opening the dialog also pauses the countdown. Closing the dialog with its close
                // or continue buttons leaves it paused until the continue button is pressed.
                new DialogCerrarRutina(context);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        //Compartir actividad
        ImageView share = (ImageView) findViewById(R.id.buttonShare);
        share.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                // Offers the app's store listing as plain text through the system chooser. The
                // countdown is paused while the chooser is open.
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                String shareText = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                share.putExtra(Intent.EXTRA_TEXT, shareText);
                startActivity(Intent.createChooser(share, "Share with"));
            }
        });

        //Continuar
        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The "voz" preference controls speech here too, announcing the resume before the
                // timer restarts.
                if (sharedPref.getBoolean("voz", true)) {
                    String cont = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(cont);
                }

                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // Reuses the time saved by the last unpaused tick. Both flags are cleared first,
                // so the new timer's first tick is not cancelled straight away.
                long durationInMillis = timeRemaining;

                // Each press starts a new timer; the previous one is cancelled first, so only
                // one runs.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Progress still uses the full duration as its scale, so the bar continues from
                // its paused position rather than refilling.
                countDownTimer = new CountDownTimer(durationInMillis, 100) {

                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);

                            //So we can resume from the left point
                            timeRemaining = millisUntilFinished;
                        } else {
                            cancel();
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Unlike the first timer's finish handler, this one checks only the speech
                        // preference before moving to the next workout.
                        if (sharedPref.getBoolean("voz", true)) {
                            String value = ejercicioName;
                            ttsManager.initQueue(value);
                        }

                        progressBar.setProgress(0);
                        Intent intent = new Intent(Pause_17.this, MainActivity17.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }

                }.start();
            }
        });

        //Pausa
        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // The countdown stops on its next tick, and timeRemaining keeps the value to
                // resume from.
                isPaused = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String value = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(value);
                }
            }
        });

        ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Both flags are set so the timer cancels itself and cannot fire onFinish after
                // this screen has moved on.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String value = ejercicio0Name;
                    ttsManager.initQueue(value);
                }
                Intent intent = new Intent(Pause_17.this, MainActivity16.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // Only this activity is finished here, unlike the finishAffinity used when the
                // countdown ends.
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
                    String value = ejercicioName;
                    ttsManager.initQueue(value);
                }
                Intent intent = new Intent(Pause_17.this, MainActivity17.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart and onStop tie the GIF animation to visibility, restarting it when the screen
        // returns. The countdown does not restart with it.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // The back key does not leave the screen directly: it shows the close dialog and pauses
        // the countdown.
        Context context = Pause_17.this;
        new DialogCerrarRutina(context);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Builds an ad request that names a test device, loads it into the bottom banner and attaches
     * a listener with empty callbacks.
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

    /**
     * The onResume, onPause and onDestroy hooks pass lifecycle changes on to the banner. The null
     * check covers any case where the view was never found.
     */
    @Override
    public void onResume() {
        super.onResume();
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

    /**
     * Builds and shows a close-routine dialog as soon as it is constructed. Callers only create it
     * and do not keep the instance.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Tapping outside the dialog dismisses it like the close button does, leaving the
            // countdown paused.
            dialog.setCancelable(true);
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
                    // Stops any running timer on its next tick before this screen finishes and the
                    // class's routine screen opens.
                    isCanceled = true;
                    finish();
                    startActivity(new Intent(getApplicationContext(), Clase13ActivityEntreno12.class));
                }
            });

            // Continue only dismisses the dialog. The countdown stays paused until the screen's
            // own continue button restarts it.
            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }
}
