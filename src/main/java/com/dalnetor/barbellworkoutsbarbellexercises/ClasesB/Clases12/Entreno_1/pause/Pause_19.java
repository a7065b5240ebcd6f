/*
 * Runs a 60-second rest screen: it shows the upcoming exercise's title, looping GIF and detail
 * link, counts down with a progress bar, then announces that exercise and opens MainActivity19.
 * The pause, info, detail, share and close buttons and the back key all stop the GIF and set
 * isPaused; the running timer sees the flag on its next tick and cancels itself, leaving the last
 * tick's value in timeRemaining. The continue button clears the flags and builds a fresh timer
 * from timeRemaining, so the countdown resumes where it stopped. The arrows skip the rest, setting
 * both flags and jumping to MainActivity18 or MainActivity19.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_1.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_1.Clase12ActivityEntreno1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_1.DialogInfoClase12Entreno1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_1.workouts.MainActivity18;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_1.workouts.MainActivity19;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class Pause_19 extends AppCompatActivity {

    // VARIABLES //
    String ejercicio0Name, ejercicioName, ejercicioDesc, ejercicioGif, ejercicioVideo;
    /**
     * Speaks the voice cues; created and initialised in onCreate before any timer callback can use
     * it.
     */
    private TTSManager ttsManager = null;
    private GifImageView gifImageView;
    /**
     * Rest length in seconds; besides the start time it also scales the progress value in both
     * timers' onTick.
     */
    private int duration;
    private TextView textView;
    private ProgressBar progressBar;
    private SharedPreferences sharedPref;
    /**
     * Read by every tick of whichever timer is running; set by the pausing controls and cleared
     * only by the continue button.
     */
    private boolean isPaused = false;
    /**
     * Set by the arrows and the exit button so a timer still ticking after this screen is left
     * cancels itself instead of reaching onFinish.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last unpaused tick; stays 0 until the first tick runs, and continue
     * restarts from it.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";
    private AdView mBottomBanner;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        // EJERCICIOS //
        ejercicio0Name = this.getResources().getString(R.string.barra_m8_7);
        ejercicioName = this.getResources().getString(R.string.barra_m8_10);
        ejercicioDesc = this.getResources().getString(R.string.Desc_barra_m8_10);
        ejercicioGif = "barra_m8_10.gif";
        // Passed unchanged as the video extra to the detail screen.
        ejercicioVideo = "rfYorR_LMs4";
        TextView ejercicio = findViewById(R.id.titulo);
        ejercicio.setText(ejercicioName);

        // GIF //
        gifImageView = findViewById(R.id.gifImageView);
        try {
            // The GIF is read from assets by file name; if it cannot be read, the IOException is
            // swallowed, the view stays empty and the countdown still runs.
            InputStream stream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(stream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ignored){
        }

        // COLOR Y NÚMERO DE SERIE //
        ImageView numero = findViewById(R.id.ejer19);
        numero.setImageResource(R.drawable.ic_ejercicios);
        // SRC_IN keeps only the icon's shape and paints it in the red colour resource.
        numero.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo),
                PorterDuff.Mode.SRC_IN);

        // IMAGEN CLASES //
        ImageView image = findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_12);

        // DETALLE APARATOS //
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;
        LinearLayout info = findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                // Pausing here means the timer stays stopped after returning from the detail
                // screen until continue is tapped, even though onStart restarts the GIF.
                isPaused = true;
                Intent startDetail = new Intent(
                        Pause_19.this, DetailActivityClases.class);
                startDetail.putExtra("titulo", titulo);
                startDetail.putExtra("desc", desc);
                startDetail.putExtra("gif", gif);
                startDetail.putExtra("video", video);
                startActivity(startDetail);
            }
        });

        // BANNER //
        mBottomBanner = findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        // TÍTULO PAUSA //
        TextView textPausa = findViewById(R.id.textPausa);
        textPausa.setText(R.string.preparate);

        // AJUSTES PITIDO Y TEMPORIZADOR //
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // The rest length is fixed at 60 seconds; sharedPref is read only for the whistle and
        // voice toggles.
        String duracion = "60";
        duration = Integer.parseInt(duracion);
        progressBar = findViewById(R.id.progressBar);
        // Rotating the bar 180 degrees flips it, so the shrinking fill drains toward the other
        // end.
        progressBar.setRotation(180);
        textView = findViewById(R.id.timer);
        ttsManager = new TTSManager();
        ttsManager.init(this);
        // 60 * 1000 = 60000 ms, well within int range before widening to long.
        long millisSeconds = duration * 1000;

        // INFO CLASES //
        ImageView infoClases = findViewById(R.id.buttonInfoClases);
        infoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoClase12Entreno1(Pause_19.this);
            }
        });

        // CUENTA ATRÁS CON ACTIVACIÓN DE VOZ Y PITIDO //
        countDownTimer = new CountDownTimer(millisSeconds, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (isPaused || isCanceled) {
                    // Instead of being stopped directly by the pausing controls, the timer cancels
                    // itself here, so timeRemaining keeps the value from the last unpaused tick.
                    cancel();
                } else {
                    // Integer division truncates, so 59950 ms shows as 59 and the last second
                    // shows as 0.
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // Divides by duration * 10 = 600, giving 100 at 60000 ms, 50 at 30000 ms and 0
                    // near the end.
                    int progress = (int) ((millisUntilFinished / (duration * 10)));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                }
            }

            @Override
            public void onFinish() {
                // Both preference toggles default to on when the key has never been stored.
                boolean sound = sharedPref.getBoolean("pito", true);
                if (sound) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                boolean voice = sharedPref.getBoolean("voz", true);
                if (voice) {
                    String text = ejercicioName;
                    ttsManager.initQueue(text);
                }
                progressBar.setProgress(0);
                Intent startNextIntent = new Intent(Pause_19.this, MainActivity19.class);
                startActivity(startNextIntent);
                overridePendingTransition(0, 0);
                // finishAffinity closes this screen and those below it in the task with the same
                // affinity, so back from the exercise screen does not return here.
                finishAffinity();
            }
        }.start();

        // CERRAR RUTINA //
        ImageView cerrarRutina = findViewById(R.id.buttonClose);
        cerrarRutina.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog's constructor builds and shows it; the timer is paused right after.
                new DialogCerrarRutina(Pause_19.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        // COMPARTIR APP //
        final ImageView shareApp = findViewById(R.id.buttonShare);
        shareApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                String id = "com.dalnetor.barbellworkoutsbarbellexercises";
                String appUrl = "https://play.google.com/store/apps/details?id=" + id;
                share.putExtra(Intent.EXTRA_TEXT, appUrl);
                startActivity(Intent.createChooser(share, "Share with"));
            }
        });

        // CONTINUAR //
        ImageView continuarRutina = findViewById(R.id.continuar);
        continuarRutina.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Announces resumption, then rebuilds the countdown rather than restarting the
                // cancelled one.
                boolean voice = sharedPref.getBoolean("voz", true);
                if (voice) {
                    String text = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text);
                }
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // For example, pausing when the last tick reported 42300 ms restarts a 42300 ms
                // timer, whose first progress value is 42300 / 600 = 70. If continue is tapped
                // before any tick has run, this is still 0.
                long millisSeconds = timeRemaining;
                if (countDownTimer != null) {
                    // Cancelling the previous timer first keeps two timers from ticking and both
                    // opening the next screen.
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(millisSeconds, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Still scaled by the full duration, so the bar resumes at the level
                            // it had when paused rather than refilling.
                            int progress = (int) ((millisUntilFinished / (duration * 10)));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Only the voice cue is given when this resumed timer ends; no whistle is
                        // played here.
                        if (sharedPref.getBoolean("voz", true)) {
                            String text = ejercicioName;
                            ttsManager.initQueue(text);
                        }
                        progressBar.setProgress(0);
                        Intent startNextIntent =
                                new Intent(Pause_19.this, MainActivity19.class);
                        startActivity(startNextIntent);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                }.start();
            }
        });

        // PAUSA //
        ImageView pausa = findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets the flag the running timer checks on its next tick; remaining time is not
                // touched.
                gifImageView.stopAnimation();
                isPaused = true;
                boolean voice = sharedPref.getBoolean("voz", true);
                if (voice) {
                    String text = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }
            }
        });

        // ARROW ANTERIOR/SIGUIENTE //
        ImageView left = findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                // Setting isCanceled as well keeps a timer that ticks after finish() from running
                // onFinish and opening MainActivity19 a second time.
                isCanceled = true;
                boolean voice = sharedPref.getBoolean("voz", true);
                if (voice) {
                    // Announces the previous exercise's name before going back to it.
                    String text = ejercicio0Name;
                    ttsManager.initQueue(text);
                }
                Intent startNextIntent = new Intent(Pause_19.this, MainActivity18.class);
                startActivity(startNextIntent);
                overridePendingTransition(0, 0);
                // Unlike the timers' onFinish, only this screen is closed, so the task below it is
                // kept.
                finish();
            }
        });

        ImageView right = findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                boolean voice = sharedPref.getBoolean("voz", true);
                if (voice) {
                    // Skipping forward announces the same exercise and opens the same screen that
                    // the countdown's end would.
                    String text = ejercicioName;
                    ttsManager.initQueue(text);
                }
                Intent startNextIntent = new Intent(Pause_19.this, MainActivity19.class);
                startActivity(startNextIntent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

    }

    // GIF //
    @Override
    protected void onStart() {
        super.onStart();
        // The GIF restarts whenever the screen becomes visible, independently of whether the
        // countdown is paused.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    // DIALOG CERRAR //
    private class DialogCerrarRutina{

        /**
         * Builds, wires and shows the exit-confirmation dialog in one step; callers need no
         * reference to it afterward.
         */
        private DialogCerrarRutina (Context context){
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Dismissing leaves isPaused true, so the countdown stays stopped until
                    // continue is tapped.
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Marks the countdown as cancelled before leaving, then closes this screen and
                    // opens the routine's overview screen.
                    isCanceled = true;
                    finish();
                    startActivity(new Intent(getApplicationContext(), Clase12ActivityEntreno1.class));
                }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Behaves like the close icon: it only dismisses, and resuming still needs the
                    // continue button.
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }

    // BOTÓN ATRÁS //
    @Override
    public void onBackPressed() {
        // The back key asks for confirmation through the exit dialog instead of leaving
        // immediately, and pauses the countdown meanwhile.
        new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    // ANUNCIO //
    private void setUpBottomBanner() {
        // The request registers DEVICE_ID as a test device through the ads library builder.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(adRequest);
        mBottomBanner.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
            }

            @Override
            public void onAdClosed() {
            }

        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The banner's pause, resume and destroy follow the activity's lifecycle; the null checks
        // guard callbacks reached without a banner view.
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
