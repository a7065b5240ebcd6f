/*
 * Shows a ten-second rest screen before the next exercise of a workout, with that exercise's name,
 * its animated GIF and a bottom ad banner. When the countdown ends it opens MainActivity22 by
 * itself. onCreate loads the exercise strings and GIF, then starts a CountDownTimer whose ticks
 * update a seconds label and a reversed progress bar and record the time left in timeRemaining.
 * The buttons and the back key share the isPaused and isCanceled flags: setting either one makes
 * the next tick cancel the running timer, and the continue button starts a fresh timer from
 * timeRemaining. Whistle and spoken cues follow the "pito" and "voz" preferences, both treated as
 * true when unset.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_1.pause;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_2.DialogInfoSuperSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_1.Clase8ActivityEntreno1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_1.workouts.MainActivity21;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_1.workouts.MainActivity22;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_22 extends AppCompatActivity {

    /**
     * Speech helper created and initialised in onCreate; every spoken cue goes through initQueue
     * and only when the "voz" preference is on.
     */
    private TTSManager ttsManager = null;
    /**
     * Set by the pause, info, share and close buttons and by the back key; onTick reads it and
     * cancels the running timer when true. Only the continue button clears it.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving this screen through the arrows or the exit button of the close dialog, so a
     * timer still running stops on its next tick instead of later opening MainActivity22 on its
     * own. The continue button clears it again.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last tick that ran unpaused; the continue button restarts from
     * this value. It stays 0 until the first such tick, so continuing before one starts a
     * zero-length timer.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    /**
     * Rest length in seconds; also the base of the progress divisor used in onTick.
     */
    private int duration;
    private ProgressBar progressBar;
    private TextView textView;
    private SharedPreferences sharedPref;
    /**
     * ejercicio0Name belongs to the previous exercise and is spoken when going back; the others
     * describe the upcoming exercise and are passed to the detail screen.
     */
    String ejercicio0Name, ejercicioName, ejercicioDesc, ejercicioGif, ejercicioVideo;
    private GifImageView gifImageView;
    private AdView mBottomBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_superset);

        ejercicio0Name = this.getResources().getString(R.string.barra_m1_10);
        ejercicioName = this.getResources().getString(R.string.barra_m1_11);
        ejercicioDesc = this.getResources().getString(R.string.Desc_barra_m1_11);
        ejercicioGif = "barra_m1_11.gif";
        ejercicioVideo = "QUvr8_RHHno";

        TextView ejercicio = findViewById(R.id.titulo);
        ejercicio.setText(ejercicioName);

        gifImageView = findViewById(R.id.gifImageView);
        byte[] bytes;
        try {
            // Reads the whole GIF asset into memory for GifImageView; if the asset cannot be
            // opened the view simply shows no animation and setup carries on.
            bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException e) {
        }
        ImageView ejer = findViewById(R.id.ejer22);
        ejer.setImageResource(R.drawable.ic_ejercicios);
        ejer.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN );

        ImageView image = findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_08);

        // Final copies captured by the listener below, so the detail screen receives the values as
        // they are at this point.
        final String titulo1 = ejercicioName;
        final String desc1 = ejercicioDesc;
        final String gif1 = ejercicioGif;
        final String video1 = ejercicioVideo;

        LinearLayout linearLayout = findViewById(R.id.info);
        // Freezes the GIF and pauses the countdown before opening the detail screen; on return the
        // timer stays stopped until continue is pressed.
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent info = new Intent(Pause_22.this, DetailActivityClases.class);
                info.putExtra("titulo", titulo1);
                info.putExtra("desc", desc1);
                info.putExtra("gif", gif1);
                info.putExtra("video", video1);
                Pause_22.this.startActivity(info);
            }
        });

        mBottomBanner = findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        TextView textPausa = findViewById(R.id.textPausa);
        textPausa.setText(R.string.preparate);

        //OBTENER AJUSTES DEL USUARIO
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Fixed at 10 seconds; sharedPref is read only for the whistle and voice switches.
        String dur = "10"; //TIEMPO DE PAUSA EN SEGUNDOS
        duration = Integer.parseInt(dur);

        progressBar = findViewById(R.id.progressBar);
        // Rotated so the bar visibly drains the other way as progress falls.
        progressBar.setRotation(180);
        textView = findViewById(R.id.timer);

        ttsManager = new TTSManager();
        ttsManager.init(this);

        // 10 seconds becomes 10000 ms, the timer's total length.
        long tiempo = duration * 1000;

        ImageView info = findViewById(R.id.buttonInfoClases);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoSuperSet(Pause_22.this);
            }
        });

        // Interval argument of 100 ms keeps the label and bar moving smoothly.
        countDownTimer = new CountDownTimer(tiempo, 100) {

            public void onTick(long millisUntilFinished) {
                // The timer is stopped from inside its own tick once either flag is set, so
                // timeRemaining keeps the value written by the last unpaused tick.
                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000)); //TEXTVIEW
                    // With duration 10 the divisor is 100, so 7500 ms left gives progress 75 and
                    // the label shows 7; the bar falls from 100 at the start toward 0.
                    int progreso = (int) (millisUntilFinished / (duration * 10)); //PROGRESSBAR
                    progressBar.setProgress(progreso);
                    timeRemaining = millisUntilFinished;
                } else {
                    cancel();
                }
            }

            // Reached only if no flag cancelled the timer first.
            public void onFinish() {
                //¿EL USUARIO QUIERE AVISOS AUDITIVOS? (default = true)
                boolean pito = sharedPref.getBoolean("pito", true);
                if (pito) {
                    SoundPool.playWhistle(getApplicationContext());
                }

                boolean voz = sharedPref.getBoolean("voz", true);
                if (voz) {
                    String ttsLog1 = ejercicioName;
                    ttsManager.initQueue(ttsLog1);
                }

                progressBar.setProgress(0);
                // finishAffinity finishes this activity together with the activities below it in
                // the task that share its affinity, so going back from MainActivity22 does not
                // return here.
                Intent siguiente = new Intent(Pause_22.this, MainActivity22.class);
                startActivity(siguiente);
                overridePendingTransition(0, 0);
                finishAffinity();
            }
        }.start();

        ImageView buttonClose = findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog appears at once and the countdown pauses here; no button in the
                // dialog resumes it, only the screen's continue button does.
                new Pause_22.DialogCerrarRutina(Pause_22.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView buttonShare = findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Shares the app's store link as plain text through a system chooser, pausing the
                // countdown first.
                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String subject = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, subject);
                startActivity(Intent.createChooser(sharingIntent, "Share with"));
            }
        });
        
        ImageView continuar = findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Announces the resume before restarting the GIF and the countdown.
                boolean voz = sharedPref.getBoolean("voz", true);
                if (voz) {
                    String ttsLog = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(ttsLog);
                }

                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                long tiempoRestante = timeRemaining;
                // Each press of continue starts a new timer. The previous timer is cancelled
                // first, so only one runs.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Same tick logic and divisor as the first timer, so progress picks up where it
                // stopped: 4300 ms left shows 43 on the bar and 4 on the label. Its onFinish
                // checks only the voice setting and plays no whistle.
                countDownTimer = new CountDownTimer(tiempoRestante, 100) {
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000)); //TEXTVIEW
                            int progreso = (int) (millisUntilFinished / (duration * 10)); //PROGRESSBAR
                            progressBar.setProgress(progreso);
                            timeRemaining = millisUntilFinished;
                        } else {
                            cancel();
                        }
                    }

                    public void onFinish() {
                        if (sharedPref.getBoolean("voz", true)) {
                            String ttsLog1 = ejercicioName;
                            ttsManager.initQueue(ttsLog1);
                        }

                        progressBar.setProgress(0);
                        Intent siguiente = new Intent(Pause_22.this, MainActivity22.class);
                        startActivity(siguiente);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                }.start();

            }
        });


        ImageView pausa = findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pauses without cancelling: the current timer stops on its next tick and
                // timeRemaining keeps the point to resume from.
                gifImageView.stopAnimation();
                isPaused = true;
                boolean voz = sharedPref.getBoolean("voz", true);
                if (voz) {
                    String ttsLog = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(ttsLog);
                }
            }
        });

        ImageView left = findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags are set so the running timer cancels on its next tick instead of
                // firing onFinish after the switch. finish closes only this screen, unlike the
                // finishAffinity used when the time runs out.
                isPaused = true;
                isCanceled = true;
                boolean voz = sharedPref.getBoolean("voz", true);
                if (voz) {
                    String ttsLog1 = ejercicio0Name;
                    ttsManager.initQueue(ttsLog1);
                }
                // Goes back to the previous exercise screen, whose name was just spoken.
                Intent anterior = new Intent(Pause_22.this, MainActivity21.class);
                startActivity(anterior);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView right = findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skips the rest of the pause: same flag handling as the left arrow, but goes
                // forward to MainActivity22 and speaks the upcoming exercise.
                isPaused = true;
                isCanceled = true;
                boolean voz = sharedPref.getBoolean("voz", true);
                if (voz) {
                    String ttsLog = ejercicioName;
                    ttsManager.initQueue(ttsLog);
                }
                Intent siguiente = new Intent(Pause_22.this, MainActivity22.class);
                startActivity(siguiente);
                overridePendingTransition(0, 0);
                finish();
            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the GIF whenever the screen becomes visible again, even if the countdown is
        // still paused.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back does not leave the screen directly; it opens the exit dialog and pauses exactly
        // like the close button.
        new Pause_22.DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Builds and shows the exit dialog from its constructor; callers keep no reference to it.
     * Closing it through the close icon, its continue button or back leaves the countdown paused.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            // A transparent window background lets the layout's own shape show instead of the
            // default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            ImageView cerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button salir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button continuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            cerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            salir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isCanceled makes sure no pending timer opens MainActivity22 after the user
                    // has chosen to leave for Clase8ActivityEntreno1.
                    isCanceled = true;
                    finish();
                    startActivity(new Intent(
                            getApplicationContext(),
                            Clase8ActivityEntreno1.class));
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

    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";
    private void setUpBottomBanner() {
        // Builds an ad request that marks DEVICE_ID as a test device and loads it into the banner;
        // the listener callbacks below do nothing.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        mBottomBanner.loadAd(adRequest);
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
        // Passes the activity's resume to the banner so ad work restarts with the screen, guarded
        // against a missing banner.
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the banner while the screen is not in the foreground.
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the banner together with the activity.
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }
}
