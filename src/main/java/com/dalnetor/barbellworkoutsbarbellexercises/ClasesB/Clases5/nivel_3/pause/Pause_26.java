/*
 * Runs a ten-second "get ready" countdown before a giant-set exercise, showing the exercise name,
 * a looping GIF, a bottom ad banner and a timer with a progress bar. Each tick of the countdown
 * updates the text and bar and saves the time left in timeRemaining. Pausing, leaving or opening
 * another screen only sets isPaused or isCanceled, and the next tick then cancels the timer. The
 * continue button clears both flags and calls REvent, which builds a fresh timer from
 * timeRemaining. When a timer finishes, it optionally whistles and speaks the exercise name, then
 * opens MainActivity26 and clears the task; the left and right arrows instead jump straight to
 * MainActivity25 or MainActivity26.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_3.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_3.Clase5ActivityNivel_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_3.workouts.MainActivity25;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_3.workouts.MainActivity26;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_26 extends AppCompatActivity {

    /**
     * Passed to the ad request builder as a test device identifier in setUpBottomBanner.
     */
    public static final String DEVICE_ID = "TEST_DEVICE_ID_PLACEHOLDER";

    private TextView textView;
    private int duration;
    private ProgressBar progressBar;
    private SharedPreferences sharedPref;
    private TTSManager ttsManager = null;
    private GifImageView gifImageView;
    /**
     * ejercicioName is the exercise this pause leads into, while ejercicio0Name is the one spoken
     * when the left arrow goes back to MainActivity25.
     */
    String ejercicioName, ejercicioGif, ejercicioVideo, ejercicioDesc, ejercicio0Name;
    /**
     * Set by every control that leaves the countdown waiting; only the continue button clears it
     * again.
     */
    private boolean isPaused = false;
    /**
     * Marks that the user is leaving (arrows or the exit dialog), so any timer still ticking
     * cancels itself instead of reaching onFinish and launching MainActivity26.
     */
    private boolean isCanceled = false;
    /**
     * Holds the last remaining time seen by a running tick; REvent restarts from it. It stays 0
     * until the first tick runs.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;

    private AdView mBottomBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_giantset);

        ejercicio0Name = getResources().getString(R.string.barra_m8_16);
        ejercicioName = getResources().getString(R.string.barra_m8_8);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m8_8);
        ejercicioGif = "barra_m8_8.gif";
        ejercicioVideo = "ZtCjsJIunA4";

        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        // If the asset cannot be read, the exception is ignored and the screen carries on without
        // the animation.
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException e) {
        }

        final ImageView ejer = (ImageView) findViewById(R.id.ejer26);
        ejer.setImageResource(R.drawable.ic_ejercicios);
        ejer.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView imagen11 = (ImageView) findViewById(R.id.image);
        imagen11.setImageResource(R.drawable.clases_b_05);

        // Copied into final locals so the anonymous click listener below can capture them.
        final String title = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                // Stops the countdown at its next tick so it does not expire while the detail
                // screen is open; the user resumes with the continue button.
                isPaused = true;

                Intent intent = new Intent(Pause_26.this, DetailActivityClases.class);
                intent.putExtra("titulo", title);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        final TextView textPausa = (TextView) findViewById(R.id.textPausa);
        textPausa.setText(R.string.preparate);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Ten seconds, giving timeInMilliseconds = 10 * 1000 = 10000 below.
        duration = Integer.parseInt("10");
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating the bar by 180 degrees makes it shrink from the opposite side as the progress
        // value falls.
        progressBar.setRotation(180);

        textView = (TextView) findViewById(R.id.timer);

        //TTS TextoVoz
        ttsManager = new TTSManager();
        // Must be initialised before the timer starts, because onFinish and the buttons queue
        // speech through it.
        ttsManager.init(this);

        long timeInMilliseconds = duration * 1000;

        ImageView itemInfo = (ImageView) findViewById(R.id.buttonInfoClases);
        itemInfo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                gifImageView.stopAnimation();
                // The dialog object is not kept; this listener only pauses the countdown and the
                // animation.
                isPaused = true;

                DialogInfoGiantSet dio = new DialogInfoGiantSet(Pause_26.this);
            }
        });

        // The 100 ms interval lets a pause take effect within a tenth of a second, because the
        // flags are only checked inside onTick.
        countDownTimer = new CountDownTimer(timeInMilliseconds, 100) {
            public void onTick(long millisUntilFinished) {

                if (!isPaused && !isCanceled) {

                    // Whole seconds left, rounded down: 7350 ms shows "7".
                    textView.setText(String.valueOf(millisUntilFinished / 1000));

                    // Divides by duration * 10 = 100, so 7350 ms gives 73 and 10000 ms gives 100,
                    // with the bar falling as the seconds run out.
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);

                    timeRemaining = millisUntilFinished;

                } else {

                    // Cancelling here rather than in each button keeps the stop in one place;
                    // timeRemaining keeps the value from the last unpaused tick.
                    cancel();

                }
            }

            @Override
            public void onFinish() {

                // Both preference keys default to true, so the whistle and voice are on when the
                // user has never changed them.
                if (sharedPref.getBoolean("pito", true)) {

                    SoundPool.playWhistle(getApplicationContext());
                }

                if (sharedPref.getBoolean("voz", true)) {

                    String textView = ejercicioName;
                    ttsManager.initQueue(textView);

                }

                progressBar.setProgress(0);
                Intent intent0 = new Intent(Pause_26.this, MainActivity26.class);
                startActivity(intent0);
                overridePendingTransition(0, 0);
                // finishAffinity closes this screen together with the activities below it in the
                // task, so pressing back from MainActivity26 does not return here.
                finishAffinity();
            }
        };

        countDownTimer.start();

        final ImageView cerrar = (ImageView) findViewById(R.id.buttonClose);
        cerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog shows itself from its constructor; the countdown is paused meanwhile,
                // and closing the dialog leaves it paused until continue is pressed.
                new DialogCerrarRutina(Pause_26.this);

                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView share = (ImageView) findViewById(R.id.buttonShare);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                // Pauses so the countdown cannot finish and change screens while the share chooser
                // is open.
                isPaused = true;

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        final ImageView buttonContinuar = (ImageView) findViewById(R.id.continuar);
        buttonContinuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (sharedPref.getBoolean("voz", true)) {

                    final String sn_weiter = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(sn_weiter);

                }

                gifImageView.startAnimation();

                // Both flags are cleared before REvent runs, because the new timer's first tick
                // checks them and would otherwise cancel itself at once.
                isPaused = false;
                isCanceled = false;

                REvent();
            }
        });

        final ImageView pause = (ImageView) findViewById(R.id.pausa);
        pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();

                isPaused = true;

                if (sharedPref.getBoolean("voz", true)) {

                    final String sn_pause = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(sn_pause);
                }
            }

        });

        ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isPaused = true;
                // Setting isCanceled as well makes sure a pending tick cancels the old timer
                // rather than letting its onFinish open MainActivity26 after this jump.
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {

                    ttsManager.initQueue(ejercicio0Name);

                }

                Intent intent0 = new Intent(Pause_26.this, MainActivity25.class);
                startActivity(intent0);
                overridePendingTransition(0, 0);
                // Unlike onFinish, the arrows call finish, which closes only this screen and
                // leaves earlier activities on the back stack.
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

                    // Speaks the exercise that MainActivity26 is about to show, skipping the rest
                    // of the countdown.
                    ttsManager.initQueue(ejercicioName);

                }

                Intent intent0 = new Intent(Pause_26.this, MainActivity26.class);
                startActivity(intent0);
                overridePendingTransition(0, 0);
                finish();
            }
        });
    }

    // Resumes the countdown from the remaining time
    private void REvent(){

        // Uses the last value saved by onTick, so a timer paused at 6420 ms restarts with 6420 ms
        // and the text and bar continue from 6 and 64.
        long timeInMilliseconds = timeRemaining;

        if (countDownTimer != null) {
            // Cancelling first stops two timers from ticking at once when continue is pressed
            // while the old one is still running.
            countDownTimer.cancel();
        }
        // The new timer replaces the old one in countDownTimer, so a later REvent call cancels it;
        // it runs the same tick logic as the first timer.
        countDownTimer = new CountDownTimer(timeInMilliseconds, 100) {
            public void onTick(long millisUntilFinished) {

                if (!isPaused && !isCanceled) {

                    textView.setText(String.valueOf(millisUntilFinished / 1000));

                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);

                    timeRemaining = millisUntilFinished;

                } else {

                    cancel();

                }
            }

            @Override
            public void onFinish() {

                // On this path only the voice preference is checked before MainActivity26 opens
                // and the task is cleared.
                if (sharedPref.getBoolean("voz", true)) {
                    String textView = ejercicioName;
                    ttsManager.initQueue(textView);
                }
                progressBar.setProgress(0);
                Intent intent0 = new Intent(Pause_26.this, MainActivity26.class);
                startActivity(intent0);
                overridePendingTransition(0, 0);
                finishAffinity();
            }
        }.start();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with onStop so the GIF only animates while the screen is visible.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {

        // Replaces the default back behaviour: nothing closes until the user picks exit in the
        // dialog, and the countdown is paused meanwhile.
        new DialogCerrarRutina(this);

        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Builds and shows its dialog entirely in the constructor, so callers only create it with new
     * and keep no reference.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Being cancelable, the back key or a tap outside closes the dialog just like the
            // close and continue buttons, leaving the countdown paused.
            dialog.setCancelable(true);

            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView cerrarDialogo = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button salir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button continuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            cerrarDialogo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    dialog.dismiss();

                }

            });

            salir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Set before finishing so any tick still pending cancels the timer instead of
                    // letting onFinish open the next exercise after the user has left.
                    isCanceled = true;

                    finish();
                    // Returns to the level screen Clase5ActivityNivel_3, where the routine was
                    // chosen.
                    startActivity(new Intent(getApplicationContext(), Clase5ActivityNivel_3.class));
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

    /**
     * Requests a banner with the test device added and attaches an ad listener whose callbacks do
     * nothing.
     */
    private void setUpBottomBanner() {
        AdRequest adRequestBottom = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(adRequestBottom);
        mBottomBanner.setAdListener(new AdListener() {
            public void onAdLoaded() {
            }
            public void onAdClosed() {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The banner is assigned in onCreate, and these null checks cover the lifecycle methods
        // running without it.
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mBottomBanner != null) {
            // Pausing the banner here pairs with resume in onResume so the ad view does no work
            // while the screen is hidden.
            mBottomBanner.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            // Destroying the banner releases the ad view together with this activity.
            mBottomBanner.destroy();
        }
    }
}
