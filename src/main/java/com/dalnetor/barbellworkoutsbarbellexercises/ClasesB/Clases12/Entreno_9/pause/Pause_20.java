/*
 * Shows a timed rest screen before the next exercise. It plays an exercise animation from assets
 * and counts 60 seconds down on a text view and a progress bar. At zero it can whistle and speak
 * the exercise name, then opens MainActivity20. The pause, info, share, close and back controls
 * set isPaused, and the running timer checks that flag on each tick and cancels itself; continue
 * then starts a fresh timer from timeRemaining. Left and right skip the rest and open
 * MainActivity19 or MainActivity20 directly, while a bottom banner ad follows the activity's
 * resume, pause and destroy calls.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_9.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_9.Clase12ActivityEntreno9;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_9.DialogInfoClase12Entreno9;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_9.workouts.MainActivity19;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_9.workouts.MainActivity20;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

/**
 * Activity holding all state for one rest period; the two flags, timeRemaining and countDownTimer
 * are shared between the timer callbacks and the button listeners created in onCreate.
 */
public class Pause_20 extends AppCompatActivity {

    /**
     * Test device id passed to the ad request built in setUpBottomBanner.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    private AdView mBottomBanner;

    private SharedPreferences sharedPref;

    private TextView textView;

    private ProgressBar progressBar;

    /**
     * Rest length in seconds, set to 60 in onCreate; it is also the divisor for the progress
     * value, so changing it rescales the bar as well as the countdown.
     */
    private int duration;

    /**
     * ejercicio0Name is what the left button announces; onCreate fills it from the same string
     * resource as ejercicioName.
     */
    String ejercicio0Name;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;

    private GifImageView gifImageView;

    private TTSManager ttsManager = null;

    /**
     * Set by every control that should halt the countdown; a running timer only reads it on its
     * next tick, and nothing but the continue button sets it back to false.
     */
    private boolean isPaused = false;

    /**
     * Set only when leaving the screen (left, right, exit dialog); the continue button clears it
     * together with isPaused.
     */
    private boolean isCanceled = false;

    /**
     * Milliseconds left at the last unpaused tick; the continue button restarts from this value,
     * so it is written on every tick before a pause can take effect.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicio0Name = getResources().getString(R.string.barra_m2_10);
        ejercicioName = getResources().getString(R.string.barra_m2_10);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m2_10);
        ejercicioGif = "barra_m2_10.gif";
        ejercicioVideo =  "E_YTRdNN9Z8";

        TextView title = (TextView) findViewById(R.id.titulo);
        title.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        InputStream inputStream = null;

        // Reads the whole GIF asset into memory because GifImageView is fed a byte array; on
        // IOException the catch does nothing, so the countdown still runs without the animation.
        try {
            inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {

        }


        ImageView ejer20 = (ImageView) findViewById(R.id.ejer20);
        ejer20.setImageResource(R.drawable.ic_ejercicios);

        ejer20.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView img = (ImageView) findViewById(R.id.image);
        img.setImageResource(R.drawable.clases_b_12);

        // Final copies so the anonymous click listener below can capture them.
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String g = ejercicioGif;
        final String v = ejercicioVideo;

        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {


                // Opening the detail screen pauses the rest; returning here does not restart the
                // timer, only the continue button does.
                gifImageView.stopAnimation();

                isPaused=true;

                Intent i = new Intent(Pause_20.this, DetailActivityClases.class);
                i.putExtra ("titulo", titu);
                i.putExtra ("desc", des);
                i.putExtra ("gif", g);
                i.putExtra ("video", v);
                startActivity(i);


            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);

        // Must run after mBottomBanner is assigned, since setUpBottomBanner calls loadAd on it.
        setUpBottomBanner();

        TextView textPausa = (TextView) findViewById(R.id.textPausa);
        textPausa.setText(R.string.preparate);


        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Gives 60 seconds, so timeInMils below becomes 60 * 1000 = 60000.
        duration = Integer.parseInt("60");
        progressBar = (ProgressBar)findViewById(R.id.progressBar);
        // Rotating the bar 180 degrees mirrors it, so it drains from the opposite side as progress
        // falls.
        progressBar.setRotation(180);

        textView = (TextView) findViewById(R.id.timer);

        ttsManager = new TTSManager();
        // TTS is initialised before the timer starts so that onFinish and the buttons can queue
        // speech.
        ttsManager.init(this);

        final long timeInMils = duration * 1000;

        ImageView buttonIbfo = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonIbfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();

                isPaused=true;
                // Only isPaused is set here, and nothing clears it when the dialog goes away, so
                // the countdown stays stopped until continue is pressed.
                DialogInfoClase12Entreno9 driAlertDialogCustom = new DialogInfoClase12Entreno9(Pause_20.this);
            }
        });




        // Ticks every 100 ms over 60000 ms; the text shows whole seconds, e.g. 45300 ms left
        // displays 45.
        countDownTimer = new CountDownTimer(timeInMils, 100) {


            public void onTick(long millisUntilFinished) {


                // Checking the flags inside the tick is the only way pause or leave reaches this
                // timer; only continue cancels it through countDownTimer.
                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));

                    // progress in percent of the full duration
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);

                    timeRemaining = millisUntilFinished;

                }else {

                    // Stops this timer instance; timeRemaining keeps the value from the last
                    // unpaused tick for the continue button.
                    cancel();
                }

            }

            public void onFinish() {


                // Both preferences default to true, so whistle and voice play unless false is
                // stored under "pito" or "voz".
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(Pause_20.this.getApplicationContext());
                }


                if (sharedPref.getBoolean("voz", true)) {
                    String message = ejercicioName;
                    ttsManager.initQueue(message);
                }

                progressBar.setProgress(0);

                Intent i = new Intent(Pause_20.this, MainActivity20.class);
                startActivity(i);
                overridePendingTransition(0, 0);
                // finishAffinity closes this activity and the ones below it in the task with the
                // same affinity, so back from the next exercise does not return to this rest
                // screen.
                finishAffinity();
            }
        }.start();


        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The DialogCerrarRutina constructor builds and shows the dialog itself, so the
                // local variable is never used afterwards.
                DialogCerrarRutina driAlertDialogCustom = new Pause_20.DialogCerrarRutina(Pause_20.this);

                gifImageView.stopAnimation();

                isPaused=true;
            }
        });


        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();

                isPaused=true;

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);

                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");

                // Sharing also pauses the rest; after returning, the countdown stays stopped until
                // continue is pressed.
                startActivity(Intent.createChooser(sendIntent, "Share with"));

            }
        });

        ImageView buttonContinuar = (ImageView) findViewById(R.id.continuar);
        buttonContinuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (sharedPref.getBoolean("voz", true)) {
                    String message = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(message);
                }

                gifImageView.startAnimation();

                isPaused=false;
                isCanceled=false;
                // Restarts from the stored remainder: paused at 23400 ms, the new timer runs 23400
                // ms, so the display resumes around 23 and the progress around 23400 / 600 = 39.
                long updateTimer = timeRemaining;

                // resume the countdown from the remaining time
                if (countDownTimer != null) {
                    // Cancels the previous instance so two timers never update the views at once,
                    // for example when continue is pressed twice.
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(updateTimer, 100) {

                    public void onTick(long millisUntilFinished) {


                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));

                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);

                            timeRemaining = millisUntilFinished;

                        }else {

                            cancel();
                        }

                    }

                    // Unlike the first timer, this finish path plays no whistle, only the spoken
                    // exercise name when "voz" is on.
                    public void onFinish() {

                            if (sharedPref.getBoolean("voz", true)) {
                                String message = ejercicioName;
                                ttsManager.initQueue(message);
                            }

                        progressBar.setProgress(0);

                        Intent i = new Intent(Pause_20.this, MainActivity20.class);
                        startActivity(i);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                }.start();
            }
        });


        ImageView buttonPause = (ImageView) findViewById(R.id.pausa);
        buttonPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Pause only sets the flag and stops the GIF; the running timer cancels itself on
                // its next tick.
                gifImageView.stopAnimation();

                isPaused=true;

                if (sharedPref.getBoolean("voz", true)) {
                    String message = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(message);
                }
            }
        });


       ImageView buttonLeft = (ImageView) findViewById(R.id.left);
        buttonLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both flags make the running timer cancel on its next tick, so its onFinish does
                // not open MainActivity20 after this screen has moved on.
                isPaused = true;
                isCanceled=true;

                if (sharedPref.getBoolean("voz", true)) {
                    String message = ejercicio0Name;
                    ttsManager.initQueue(message);
                }

                Intent i = new Intent(Pause_20.this, MainActivity19.class);
                startActivity(i);
                overridePendingTransition(0, 0);
                finish();
            }
        });


        ImageView buttonRight = (ImageView) findViewById(R.id.right);
        buttonRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Skipping forward opens the same MainActivity20 the countdown would reach, but
                // ends with finish() rather than finishAffinity().
                isPaused = true;
                isCanceled=true;

                if (sharedPref.getBoolean("voz", true)) {
                    String message = ejercicioName;
                    ttsManager.initQueue(message);
                }

                Intent i = new Intent(Pause_20.this, MainActivity20.class);
                startActivity(i);
                overridePendingTransition(0, 0);
                finish();
            }
        });

    }

    protected void onStart() {
        super.onStart();

        // Resumes only the GIF when the screen becomes visible again; the countdown is not
        // restarted here, so a paused rest stays paused.
        gifImageView.startAnimation();

    }

    protected void onStop() {
        super.onStop();

        gifImageView.stopAnimation();

    }

    /**
     * Inner class, so its listeners can set isCanceled and call finish and startActivity on the
     * enclosing activity.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            // Cancelable, so back or an outside touch dismisses it just like the close and
            // continue buttons; none of these clears isPaused.
            dialog.setCancelable(true);

            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonClose = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            buttonClose.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                        dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // isCanceled makes the timer cancel on its next tick rather than finishing
                    // later and opening the next exercise.
                    isCanceled=true;
                    finish();
                    // finish() and startActivity run on the same click, replacing this screen with
                    // Clase12ActivityEntreno9.
                    startActivity(new Intent(getApplicationContext(), Clase12ActivityEntreno9.class));
                }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }

    }

    private void setUpBottomBanner() {
        AdRequest request = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(request);
        mBottomBanner.setAdListener(new AdListener() {
            public void onAdClosed() {

            }

            @Override
            public void onAdLoaded() {

            }
        });

    }


    public void onResume() {
        super.onResume();
        // Null check skips the banner calls when the view was not found in the layout.
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }


    public void onPause() {
        super.onPause();
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }


    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }

    public void onBackPressed() {
        // Back opens the same exit dialog as the close button instead of leaving directly, and
        // pauses the countdown and animation.
        DialogCerrarRutina driAlertDialogCustom = new Pause_20.DialogCerrarRutina(Pause_20.this);
        gifImageView.stopAnimation();
        isPaused=true;
    }

}
