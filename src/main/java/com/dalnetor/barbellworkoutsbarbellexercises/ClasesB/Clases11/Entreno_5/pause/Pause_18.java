/*
 * Runs a 60-second rest countdown before the next exercise. It plays the exercise's GIF from
 * assets, shows the seconds left and a shrinking progress bar, and on reaching zero may whistle
 * and speak the exercise name, depending on preferences, before opening the next workout screen.
 * The click handlers never stop the timer directly. They set the shared isPaused and isCanceled
 * flags, and the running timer cancels itself on its next tick. Resuming builds a fresh timer from
 * timeRemaining, the value saved at the last tick that ran.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_5.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_5.Clase11ActivityEntreno5;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_5.DialogInfoClase11Entreno5;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_5.workouts.MainActivity17;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_5.workouts.MainActivity18;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class Pause_18 extends AppCompatActivity {

    /**
     * Passed to the ad request builder in setUpBottomBanner so this device is registered as a test
     * device.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    private GifImageView gifImageView;
    /**
     * Set by every handler that interrupts or leaves the screen and cleared only by the resume
     * button; onTick reads it to decide whether to cancel.
     */
    private boolean isPaused = false;
    /**
     * Set when skipping or exiting. Like isPaused it makes the timer cancel itself, and resume
     * clears it as well.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last tick that ran. A paused tick does not overwrite it, so resume
     * continues from the value shown on screen.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    private ProgressBar progressBar;
    /**
     * Length of the rest in seconds. It sets the total milliseconds and is also the divisor that
     * scales the progress bar.
     */
    private int duration;
    private TextView textView;
    private SharedPreferences sharedPref;
    private TTSManager ttsManager = null;
    private AdView mBottomBanner;
    /**
     * ejercicioName is spoken when moving forward or when the countdown ends; ejercicio0Name is
     * spoken when stepping back.
     */
    String ejercicioDesc;
    String ejercicioName;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicio0Name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        // Both names load the same string resource, so stepping back and stepping forward announce
        // the same title.
        ejercicio0Name = getResources().getString(R.string.barra_m6_7);
        ejercicioName = getResources().getString(R.string.barra_m6_7);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m6_7);
        ejercicioGif = "barra_m6_7.gif";
        ejercicioVideo = "6ziWZDfg4no";
        ((TextView) findViewById(R.id.titulo)).setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        try {
            // The whole asset is read into a byte array before being handed to the GIF view, which
            // plays it from memory.
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException e) {
        }

        ImageView picto = (ImageView) findViewById(R.id.ejer18);
        picto.setImageResource(R.drawable.ic_ejercicios);
        picto.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), android.graphics.PorterDuff.Mode.SRC_IN);
        ((ImageView) findViewById(R.id.image)).setImageResource(R.drawable.clases_b_11);

        // Copied into final locals so the anonymous click listener below can capture them and pass
        // them to the detail screen.
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        LinearLayout titleLayout = (LinearLayout) findViewById(R.id.info);
        titleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the detail screen pauses the countdown. It stays paused on return until
                // the resume button is pressed.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent i = new Intent(Pause_18.this, DetailActivityClases.class);
                i.putExtra("titulo", titulo);
                i.putExtra("desc", desc);
                i.putExtra("gif", gif);
                i.putExtra("video", video);
                startActivity(i);
            }
        });

        // Init Pos Bottom Banner Ad
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        ((TextView) findViewById(R.id.textPausa)).setText(R.string.preparate);

        sharedPref =  PreferenceManager.getDefaultSharedPreferences(this);
        // Fixed at 60 seconds, so contador below is 60 * 1000 = 60000 ms.
        String intervalo = "60";
        duration = Integer.parseInt(intervalo);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating the bar 180 degrees makes it drain toward the opposite edge as the progress
        // value falls.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);
        // TTS
        ttsManager = new TTSManager();
        ttsManager.init(this);
        long contador = duration*1000;

        ImageView buttonInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pauses the animation and countdown before the info dialog is built.
                gifImageView.stopAnimation();
                isPaused = true;
                DialogInfoClase11Entreno5 Dialog1 = new DialogInfoClase11Entreno5(Pause_18.this);
            }

        });

        // Ticks every 100 ms, so the seconds text and progress bar update ten times per second.
        countDownTimer = new CountDownTimer(contador, 100) {

            public void onTick(long millisUntilFinished) {
                // Pause, skip and exit paths do not stop the timer from outside; each sets
                // isPaused or isCanceled and the next tick, at most 100 ms later, cancels it.
                if(isPaused || isCanceled){
                    cancel();
                }else{
                    // Integer division truncates, so 59950 ms left shows as "59".
                    textView.setText(String.valueOf(millisUntilFinished/1000));
                    // Divides by duration * 10 = 600, so 60000 ms gives 100 and 30000 ms gives 50.
                    // The value is the percentage of the rest still left.
                    int progress = (int) (millisUntilFinished/(duration*10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                }
            }
            public void onFinish() {
                // Both preferences default to true when never set.
                if(sharedPref.getBoolean("pito",true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                if(sharedPref.getBoolean("voz",true)) {
                    String titulo = ejercicioName;
                    // Announces the exercise that the next screen starts.
                    ttsManager.initQueue(titulo);
                }
                progressBar.setProgress(0);
                Intent i = new Intent(Pause_18.this, MainActivity18.class);
                startActivity(i);
                // Passing 0 for both animations makes the switch to the next screen instant.
                overridePendingTransition(0, 0);
                // Closes this activity and the activities below it in the task with the same
                // affinity, so the exercise screen is not stacked on the earlier flow.
                finishAffinity();
            }
        }.start();

        ((ImageView) findViewById(R.id.buttonClose)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the exit confirmation and pauses. Dismissing the dialog does not resume;
                // the resume button must be pressed.
                DialogCerrarRutina Dialog = new DialogCerrarRutina(Pause_18.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ((ImageView) findViewById(R.id.buttonShare)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                // Lets the user pick the app that receives the plain-text share.
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        ((ImageView) findViewById(R.id.continuar)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Speaks the resume phrase before the countdown restarts.
                if(sharedPref.getBoolean("voz",true)) {
                    String titulo = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(titulo);
                }
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Resuming starts a brand new timer from the last recorded tick, so up to one tick
                // interval (100 ms) of the countdown is repeated. If pressed while the first timer
                // is still running, that timer is cancelled first.
                long contador = timeRemaining;
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(contador, 100) {

                    public void onTick(long millisUntilFinished) {
                        if(isPaused || isCanceled){
                            cancel();
                        }else{
                            textView.setText(String.valueOf(millisUntilFinished/1000));
                            // Same scaling as the first timer. duration is unchanged, so a resumed
                            // timer keeps the bar consistent with the original 60 s.
                            int progress = (int) (millisUntilFinished/(duration*10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        }
                    }
                    public void onFinish() {
                        if (sharedPref.getBoolean("voz", true)) {
                            String titulo = ejercicioName;
                            ttsManager.initQueue(titulo);
                        }
                        progressBar.setProgress(0);
                        // Same exit as the first timer: go to the next workout screen without
                        // animation and clear the stack below.
                        Intent i = new Intent(Pause_18.this, MainActivity18.class);
                        startActivity(i);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                }.start();
            }
        });

        ((ImageView) findViewById(R.id.pausa)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Only the flag changes here. The timer cancels on its next tick, and
                // timeRemaining keeps the last shown value for resume.
                isPaused = true;
                if(sharedPref.getBoolean("voz",true)) {
                    String titulo = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(titulo);
                }
            }
        });

        ((ImageView) findViewById(R.id.left)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags are set so the running timer cancels on its next tick after this
                // activity starts finishing.
                isPaused = true;
                isCanceled = true;
                if(sharedPref.getBoolean("voz",true)) {
                    String titulo = ejercicio0Name;
                    ttsManager.initQueue(titulo);
                }
                // Steps back to the previous exercise screen. finish() closes only this activity,
                // not the ones below it.
                Intent i = new Intent(Pause_18.this, MainActivity17.class);
                startActivity(i);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ((ImageView) findViewById(R.id.right)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skips the rest of the pause and goes straight to the next exercise. No whistle
                // is played on this path.
                isPaused = true;
                isCanceled = true;
                if(sharedPref.getBoolean("voz",true)) {
                    String titulo = ejercicioName;
                    ttsManager.initQueue(titulo);
                }
                Intent i = new Intent(Pause_18.this, MainActivity18.class);
                startActivity(i);
                overridePendingTransition(0, 0);
                finish();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The animation restarts whenever the activity becomes visible again, even if the
        // countdown is still paused.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back does not leave directly. It pauses and asks for confirmation through the same
        // dialog as the close button.
        DialogCerrarRutina Dialog = new DialogCerrarRutina(Pause_18.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Its constructor builds, wires and shows the exit dialog. Being an inner class lets its
     * buttons set isCanceled and call finish on the activity.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Touching outside or pressing back dismisses the dialog, which leaves the countdown
            // paused.
            dialog.setCancelable(true);
            // The transparent window background lets the layout's own shape show without the
            // default dialog frame.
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
                    // Setting isCanceled makes the timer cancel itself on its next tick if it is
                    // still running, so it cannot fire onFinish after the user has chosen to exit.
                    isCanceled = true;
                    finish();
                    // Exiting returns to the workout overview screen instead of the next exercise.
                    Intent i = new Intent(getApplicationContext(), Clase11ActivityEntreno5.class);
                    startActivity(i);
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
        // A test-device request built with the constant above. The listener's callbacks are left
        // empty, so load and close events cause no action.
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
        // The banner is null only if the activity is torn down before onCreate assigns it, so each
        // lifecycle hook guards before forwarding pause, resume or destroy.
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
