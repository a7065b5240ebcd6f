/*
 * Runs a 60-second rest countdown before the exercise whose name, description, GIF and video id
 * are hard-coded in onCreate, then opens MainActivity19 when the time runs out. onCreate builds
 * everything: the GIF, the ad banner, the TTS manager, and a CountDownTimer whose ticks update the
 * text and progress bar and store timeRemaining. The buttons and back key share state through
 * isPaused and isCanceled. Setting either flag makes the next tick cancel the timer, and Continuar
 * builds a fresh timer from timeRemaining. The whistle and spoken cues follow the "pito" and "voz"
 * preferences, both on by default.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_7.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_7.Clase10ActivityEntreno7;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_7.DialogInfoClase10Entreno7;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_7.workouts.MainActivity18;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_7.workouts.MainActivity19;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class Pause_19 extends AppCompatActivity {

    /**
     * Default preferences of the app, read each time a cue is about to play so a changed "pito" or
     * "voz" setting takes effect immediately.
     */
    private SharedPreferences sharedPref;

    private TextView textView;
    private ProgressBar progressBar;
    /**
     * Rest length in seconds; also the divisor base that turns remaining milliseconds into
     * progress.
     */
    private int duration;
    private GifImageView gifImageView;
    private TTSManager ttsManager = null;

    /**
     * Set by every button that leaves or covers the countdown; the running timer cancels itself on
     * its next tick while this is true.
     */
    private boolean isPaused;
    /**
     * Set when the user leaves this screen (previous, next, or exit in the dialog) so a pending
     * tick stops the timer instead of updating views.
     */
    private boolean isCanceled;
    /**
     * Last millisUntilFinished seen by a tick while running; Continuar restarts from this value,
     * so it lags the real remaining time by at most one tick.
     */
    private long timeRemaining;
    private CountDownTimer countDownTimer;

    /**
     * ejercicio0Name is spoken when going back to MainActivity18, ejercicioName when moving on to
     * MainActivity19.
     */
    String ejercicioName, ejercicio0Name;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;

    private AdView mBottomBanner;
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    /**
     * Sets the same values Java would give the fields by default, so the first timer starts
     * unpaused and uncanceled.
     */
    public Pause_19() {
        this.isPaused = false;
        this.isCanceled = false;
        this.timeRemaining = 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        // Exercise data is fixed here; the asset file name, string resources and video id must
        // stay consistent with MainActivity19.
        ejercicio0Name = getResources().getString(R.string.barra_m9_7);
        ejercicioName = getResources().getString(R.string.barra_m9_10);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m9_10);
        ejercicioGif = "barra_m9_10.gif";
        ejercicioVideo = "ochDgxyniyw";

        TextView tv = (TextView) findViewById(R.id.titulo);
        tv.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // Reads the whole GIF from assets into memory for GifImageView; an IOException is
        // swallowed, leaving the screen without animation.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        ImageView ejercicioIcon = (ImageView) findViewById(R.id.ejer19);
        ejercicioIcon.setImageResource(R.drawable.ic_ejercicios);
        ejercicioIcon.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView mImageView = (ImageView) findViewById(R.id.image);
        mImageView.setImageResource(R.drawable.clases_b_10);

        // Final copies are needed because the anonymous click listener below captures them.
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        LinearLayout infoLayout = (LinearLayout) findViewById(R.id.info);
        infoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the detail screen pauses both the animation and the countdown; the
                // countdown only resumes through Continuar.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent info = new Intent(Pause_19.this, DetailActivityClases.class);
                info.putExtra("titulo", titulo);
                info.putExtra("desc", desc);
                info.putExtra("gif", gif);
                info.putExtra("video", video);
                startActivity(info);
            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        // Muestra el texto Pausa
        TextView textPausa = (TextView) findViewById(R.id.textPausa);
        textPausa.setText(R.string.preparate);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Parses a fixed 60, giving startTime = 60 * 1000 = 60000 ms for the first timer.
        duration = Integer.parseInt("60"); // Hace referencia al primer cronómetro
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating 180 degrees makes the bar drain from the opposite side as progress falls.
        progressBar.setRotation(180);

        textView = (TextView) findViewById(R.id.timer);

        ttsManager = new TTSManager();
        ttsManager.init(this);

        final long startTime = duration * 1000; // Hace referencia al primer cronómetro

        // Información de todas las clases
        ImageView mInfoImageView = (ImageView) findViewById(R.id.buttonInfoClases);
        mInfoImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoClase10Entreno7(Pause_19.this);
            }
        });

        // Timer with a 100 ms interval argument; onTick checks the shared flags rather than being
        // cancelled directly by the buttons.
        countDownTimer = new CountDownTimer(startTime, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Only a running, uncanceled timer updates the views, so paused or left screens
                // keep their last shown values.
                if (!isPaused && !isCanceled) {
                    // Integer division truncates, e.g. 59999 ms shows 59.
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // Divisor is duration * 10 = 600, so 60000 ms gives 100 and 30000 ms gives 50:
                    // progress runs from 100 down to 0.
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                } else {
                    // Stopping here keeps timeRemaining at the last running value for Continuar.
                    cancel();
                }
            }

            @Override
            public void onFinish() {
                // Whistle plays unless the "pito" preference is false; missing keys count as
                // enabled.
                if (sharedPref.getBoolean("pito", true))
                    SoundPool.playWhistle(getApplicationContext());

                if (sharedPref.getBoolean("voz", true)) {
                    String lastWords = ejercicioName;
                    ttsManager.initQueue(lastWords);
                }

                progressBar.setProgress(0);
                // Automatic advance to the exercise screen; finishAffinity also finishes the
                // activities below this one in the task, so back does not return here.
                Intent nextActivity = new Intent(Pause_19.this, MainActivity19.class);
                startActivity(nextActivity);
                overridePendingTransition(0, 0);
                finishAffinity();
            }
        }.start();

        ImageView mCerrar = (ImageView) findViewById(R.id.buttonClose);
        mCerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the exit dialog and pauses; choosing to continue in the dialog only
                // dismisses it, so the user must still press Continuar.
                new DialogCerrarRutina(Pause_19.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView mShare = (ImageView) findViewById(R.id.buttonShare);
        mShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Pauses the countdown and opens the system chooser with a plain-text store link.
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT,
                        "https://play.google.com/store/apps/details?" +
                                "id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(shareIntent, "Share with"));
            }
        });

        // Continuar
        ImageView mContinuar = (ImageView) findViewById(R.id.continuar);
        mContinuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Speaks the resume cue before restarting, if voice is enabled.
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text);
                }
                gifImageView.startAnimation();
                // Both flags are cleared so the new timer's ticks are not cancelled at once.
                isPaused = false;
                isCanceled = false;
                long startTime = timeRemaining;
                // Cancels any previous timer so two timers never tick the same views together.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Fresh timer over the saved remaining time; progress keeps the same 600 divisor,
                // so resuming at 25000 ms shows 41.
                countDownTimer = new CountDownTimer(startTime, 100) {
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

                    // On finish this timer speaks the exercise name and advances like the first
                    // one, but it never checks "pito" for the whistle.
                    public void onFinish() {
                        if (sharedPref.getBoolean("voz", true)) {
                            String lastWords = ejercicioName;
                            ttsManager.initQueue(lastWords);
                        }
                        progressBar.setProgress(0);
                        Intent nextActivity = new Intent(Pause_19.this, MainActivity19.class);
                        startActivity(nextActivity);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                }.start();
            }
        });

        // Pause
        ImageView mPause = (ImageView) findViewById(R.id.pausa);
        mPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pause only sets the flag; the timer itself stops on its next tick.
                gifImageView.stopAnimation();
                isPaused = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String pause = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(pause);
                }
            }
        });

        // Anterior
        ImageView mPvsEjer = (ImageView) findViewById(R.id.left);
        mPvsEjer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting isCanceled as well as isPaused stops the countdown for good before this
                // screen is left.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String exerciseName = ejercicio0Name;
                    ttsManager.initQueue(exerciseName);
                }
                // Llama al ejercicio anterior
                Intent left = new Intent(Pause_19.this, MainActivity18.class);
                startActivity(left);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        // Pausa vs Sig. ejercicio
        final ImageView PvsSigEjercicio = (ImageView) findViewById(R.id.right);
        PvsSigEjercicio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String exerciseName = ejercicioName;
                    ttsManager.initQueue(exerciseName);
                }
                // Llama a la clase actual
                Intent right = new Intent(Pause_19.this, MainActivity19.class);
                startActivity(right);
                overridePendingTransition(0, 0);
                finish();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the GIF whenever the activity becomes visible, even while the countdown is
        // paused.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    // Botón back físico
    @Override
    public void onBackPressed() {
        // Back never leaves directly; it opens the same exit dialog as the close button and pauses
        // the countdown.
        new DialogCerrarRutina(Pause_19.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Builds and shows the exit dialog entirely in its constructor; creating an instance is all
     * callers need.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so tapping outside or pressing back also just dismisses it and leaves
            // the countdown paused.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView mCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button mSalir = (Button)dialog.findViewById(R.id.buttonSalir);
            Button mcontinuar = (Button)dialog.findViewById(R.id.buttonContinuar);

            mCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            mSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Marks the countdown canceled before finishing so a remaining tick cannot
                    // update views, then opens Clase10ActivityEntreno7.
                    isCanceled = true;
                    finish();
                    startActivity(new Intent(getApplicationContext(), Clase10ActivityEntreno7.class));
                }
            });

            mcontinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    private void setUpBottomBanner() {
        // Registers DEVICE_ID as a test device in the request.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mBottomBanner.loadAd(adRequest);
        // The listener callbacks are empty, so load and close events cause no action.
        mBottomBanner.setAdListener(new AdListener()
        {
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
        // Banner lifecycle follows the activity; the null checks cover callbacks before onCreate
        // assigned it.
        if (mBottomBanner != null) { mBottomBanner.resume(); }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mBottomBanner != null) { mBottomBanner.pause(); }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) { mBottomBanner.destroy(); }
    }
}
