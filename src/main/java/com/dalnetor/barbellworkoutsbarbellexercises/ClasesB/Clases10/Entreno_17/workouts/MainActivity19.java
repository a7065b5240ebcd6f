/*
 * Runs one timed exercise step of a workout. It shows the exercise title and a looping GIF loaded
 * from assets, counts down 35 seconds on a text label and a progress bar, and then moves on to the
 * next pause screen. The timer and the click handlers share the isPaused, isCanceled and
 * timeRemaining fields: the handlers only set the flags, and the timer cancels itself on its next
 * tick, keeping the last remaining time for the continue button to restart from. Spoken cues go
 * through a TTSManager and a whistle through SoundPool, each gated by a preference. The side
 * arrows, the end of the countdown and the close dialog each start another screen and finish this
 * one.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_17.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_17.Clase10ActivityEntreno17;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_17.DialogInfoClase10Entreno17;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_17.pause.Pause_19;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_17.pause.Pause_20;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity19 extends AppCompatActivity {

    private AdView mBottomBanner;

    /**
     * Added as a test device to the banner ad request built in setUpBottomBanner.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    /**
     * Title spoken when moving forward to the next pause screen, either from the right arrow or
     * when the countdown ends; here it reads the same string resource as ejercicioName.
     */
    String ejercicioNext;
    /**
     * Exercise length in seconds; it also scales the progress value so the bar reads 100 at the
     * full length.
     */
    private int duration;
    private ProgressBar progressBar;
    private TextView textView;
    private SharedPreferences sharedPref;
    private TTSManager ttsManager = null;
    /**
     * Set by each handler that stops the countdown; the timer only notices it on its next 100 ms
     * tick, when it cancels itself.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving the screen, so a tick that lands afterwards cancels instead of updating the
     * views.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last unpaused tick; the continue button starts a fresh timer
     * from this value.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    private GifImageView gifImageView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName = getResources().getString(R.string.barra_m6_10);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m6_10);
        ejercicioGif = "barra_m6_10.gif";
        ejercicioVideo = "2UcTzFrPGJ0";
        ejercicioNext = getResources().getString(R.string.barra_m6_10);
        ((ImageView) findViewById(R.id.image)).setImageResource(R.drawable.clases_b_10);
        ((TextView) findViewById(R.id.titulo)).setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        // An IOException from opening or reading the asset skips the GIF setup, and the rest of
        // onCreate still runs.
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        // Final copies let the anonymous click listener below pass these four values to the detail
        // screen as extras.
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String g = ejercicioGif;
        final String v = ejercicioVideo;

        ((ImageView) findViewById(R.id.ejer19)).setImageResource(R.drawable.ic_tool_8);
        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening the detail screen pauses the countdown, which resumes only through the
                // continue button.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(MainActivity19.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu);
                intent.putExtra("desc", des);
                intent.putExtra("gif", g);
                intent.putExtra("video", v);
                startActivity(intent);
            }
        });
        // Shared Prefs (Settings)
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Fixed exercise duration in seconds
        duration = Integer.parseInt(35 + "");
        ((ImageView) findViewById(R.id.buttonInfoClases)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // The info dialog is shown by its constructor; the countdown stays paused until
                // continue is pressed.
                new DialogInfoClase10Entreno17(MainActivity19.this);
            }
        });
        // Bottom banner configuration
        mBottomBanner = findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        ((ImageView) findViewById(R.id.continuar)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // Any existing timer is cancelled first, so two timers never update the same views
                // at once.
                long timeToPlay = timeRemaining;
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Same tick logic as the first timer, but it starts from the saved remaining time
                // instead of the full duration.
                countDownTimer = new CountDownTimer(timeToPlay, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            // Integer division truncates, so 34999 ms shows as 34.
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Progress is the remaining time as a percentage of duration: with 35
                            // s the divisor is 350, so 35000 ms gives 100 and 17500 ms gives 50.
                            int i = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(i);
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

                // The "voz" preference, which counts as true when unset, gates every spoken cue on
                // this screen.
                if (sharedPref.getBoolean("voz", true)) {
                    String strText = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(strText);
                }
            }
        });
        ((ImageView) findViewById(R.id.pausa)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    String strText = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(strText);
                }
                // Only the flag is set here; the timer stops on its next tick and leaves
                // timeRemaining ready for resume.
                isPaused = true;
            }
        }); ((ImageView) findViewById(R.id.left)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags are set before finishing, so any tick still queued cancels the timer.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String strText1 = getResources().getString(R.string.pausa);
                    String strText2 = ejercicioName;
                    String alltext = strText1 + strText2 ;
                    ttsManager.initQueue(alltext);
                }
                // The left arrow goes back to Pause_19 after announcing pausa followed by this
                // exercise's name; no transition animation is played.
                Intent nextScreen = new Intent(MainActivity19.this, Pause_19.class);
                startActivity(nextScreen);
                overridePendingTransition(0, 0);
                finish();
            }
        }); ((ImageView) findViewById(R.id.right)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String strText1 = getResources().getString(R.string.pausa);
                    String strText2 = ejercicioNext;
                    String alltext = strText1 + strText2 ;
                    ttsManager.initQueue(alltext);
                }
                // The right arrow skips ahead to Pause_20, the same screen the countdown reaches
                // when it ends.
                Intent nextScreen = new Intent(MainActivity19.this, Pause_20.class);
                startActivity(nextScreen);
                overridePendingTransition(0, 0);
                finish();
            }
        });
        ((ImageView) findViewById(R.id.buttonClose)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The constructor shows the confirmation dialog, so the local reference is not
                // used afterwards.
                DialogCerrarRutina dialogCerrarRutina = new MainActivity19.DialogCerrarRutina(MainActivity19.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });
        ((ImageView) findViewById(R.id.buttonShare)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Sends a fixed plain-text store link through the system chooser; the countdown
                // stays paused until continue is pressed.
                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(shareIntent, "Share with"));
            }
        });
        progressBar = findViewById(R.id.progressBar);
        // Rotating by 180 degrees makes the bar drain from the opposite side as progress falls
        // toward 0.
        progressBar.setRotation(180);

        textView = findViewById(R.id.timer);

        // Text To Speach
        ttsManager = new TTSManager();
        // Initialised before the first countdown starts, so the cue handlers have a TTSManager to
        // queue text on.
        ttsManager.init(MainActivity19.this);

        // 35 seconds becomes 35000 ms; each 100 ms tick updates the label, the bar and
        // timeRemaining.
        long timeToPlay = duration * 1000;
        countDownTimer = new CountDownTimer(timeToPlay, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int i = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(i);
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
        // The GIF is restarted whenever the activity becomes visible and is stopped again in
        // onStop.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back asks for confirmation through the close dialog instead of leaving, and pauses the
        // countdown meanwhile.
        MainActivity19.DialogCerrarRutina dialogCerrarRutina = new MainActivity19.DialogCerrarRutina(MainActivity19.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Reached from either timer's onFinish. It clears the bar, plays the whistle if "pito" is on
     * (default true), announces the next exercise if "voz" is on, then replaces this screen with
     * Pause_20.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);

        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }
        if (sharedPref.getBoolean("voz", true)) {
            String strText1 = getResources().getString(R.string.pausa);
            String strText2 = ejercicioNext;
            String alltext =strText1 + strText2;
            ttsManager.initQueue(alltext);
        }

        Intent nextScreen = new Intent(MainActivity19.this, Pause_20.class);
        startActivity(nextScreen);
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * Confirmation dialog for quitting the routine, built and shown entirely in its constructor;
     * it writes the outer activity's isCanceled field.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so back or a touch outside dismisses it just like the close icon; on
            // every dismiss-only path the countdown stays paused.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button ButtonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button ButtonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            ButtonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Exiting marks the run as canceled, opens Clase10ActivityEntreno17 and
                    // finishes this activity.
                    isCanceled = true;
                    startActivity(new Intent(getApplicationContext(), Clase10ActivityEntreno17.class));
                    dialog.dismiss();
                    finish();
                }
            });
            ButtonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }
    /**
     * Requests one banner with the test device registered; both listener callbacks are empty.
     */
    private void setUpBottomBanner() {
        AdRequest bottomAdRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mBottomBanner.loadAd(bottomAdRequest);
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
        // The banner follows the activity's resume, pause and destroy; the null check skips the
        // call if the layout has no banner view.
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
}
