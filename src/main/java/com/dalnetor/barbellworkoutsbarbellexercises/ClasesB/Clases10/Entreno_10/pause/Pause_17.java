/*
 * Runs a sixty-second rest screen before one exercise of a workout: it shows the exercise's title
 * and looping GIF, counts down on a text view and a progress bar, and then opens MainActivity17.
 * Each control that interrupts the countdown (info, share, close, pause, back) stops the GIF and
 * sets isPaused. The running timer sees that flag on its next tick and stops itself, and the
 * resume button builds a fresh timer from timeRemaining. isCanceled is set when the user skips or
 * leaves the screen. Whistle and voice cues depend on the "pito" and "voz" preferences, which both
 * count as on when unset.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_10.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_10.Clase10ActivityEntreno10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_10.DialogInfoClase10Entreno10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_10.workouts.MainActivity16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_10.workouts.MainActivity17;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

/**
 * Keeps the countdown state in fields so the click listeners and each anonymous timer read and
 * write the same pause flags and remaining time.
 */
public class Pause_17 extends AppCompatActivity {
    /**
     * Passed to the ad request builder as the device registered for test ads.
     */
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";

    private TextView textView;
    private ProgressBar progressBar;
    private GifImageView gifImageView;
    private SharedPreferences sharedPref;
    private int duration;
    private AdView mBottomBanner;

    private TTSManager ttsManager=null;

    /**
     * Read on every tick; true makes the current timer cancel itself instead of updating the
     * display.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last accepted tick; the resume button starts its new timer from
     * this value, and it stays 0 until the first tick runs.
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
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        // ejercicio0Name is what the previous-exercise button speaks; here it reads the same
        // string resource as ejercicioName.
        ejercicio0Name = getResources().getString(R.string.barra_m8_14);//ejercicio que se va a mostrar
        ejercicioName = getResources().getString(R.string.barra_m8_14);//ejercicio que se va a mostrar
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m8_14);//descripcion de como se realiza el ejercicio
        ejercicioGif = "barra_m8_14.gif";//gif, debe tener el mismo nombre que sta en la carpeta assets
        ejercicioVideo = "bvY1J1KyBLQ";//id del video en youtube
        TextView ClaseEjercicio = findViewById(R.id.titulo);
        ClaseEjercicio.setText(ejercicioName);
        //gif
        gifImageView = findViewById(R.id.gifImageView);
        // A failed asset read is swallowed, so a missing GIF leaves the view blank while the rest
        // of the screen still sets up.
        try {
            final InputStream inputStream = getAssets().open(ejercicioGif);
            final byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (final IOException e) { /*Do nothing*/ }
        //actividad actual
        ImageView numeroEjercicioActual = findViewById(R.id.ejer17);
        // Highlights the ejer17 indicator with the exercise icon tinted red.
        numeroEjercicioActual.setImageResource(R.drawable.ic_ejercicios);
        numeroEjercicioActual.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView imageEntrena = findViewById(R.id.image);
        imageEntrena.setImageResource(R.drawable.clases_b_10);
        // Copied into finals so the anonymous listener below can capture them.
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        LinearLayout info = findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops the GIF and pauses the countdown before opening the detail screen; coming
                // back does not resume it, only the continue control does.
                gifImageView.stopAnimation(); isPaused = true;
                Intent intent = new Intent(Pause_17.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();
        TextView textPause = findViewById(R.id.textPausa);
        textPause.setText(R.string.preparate);
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Rest length in seconds; the delay and every progress value below are derived from it.
        duration = Integer.parseInt("60");
        progressBar = findViewById(R.id.progressBar);
        // Rotated half a turn so the shrinking bar drains from the opposite end.
        progressBar.setRotation(180);
        textView = findViewById(R.id.timer);
        //init TTS
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // 60 seconds gives a 60000 ms countdown that ticks every 100 ms.
        long delay = duration * 1000;
        ImageView infoClases = findViewById(R.id.buttonInfoClases);
        infoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                DialogInfoClase10Entreno10 dialogInfoClase = new DialogInfoClase10Entreno10(Pause_17.this);
            }
        });
//---------------------------Empieza countDown del circProg----------------------------------------------------------
        countDownTimer = new CountDownTimer(delay, 100) {
            public void onTick(long millisUntilFinished) {
                // A pause or cancel is only noticed here, so a tap on pause takes effect within
                // one 100 ms tick; until then the timer keeps running.
                if (!isPaused && !isCanceled) {
                    // Whole seconds, truncated: 59950 ms shows "59".
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // Dividing by duration * 10 maps a full rest to 100 and an empty one to 0:
                    // 60000 / 600 = 100, 30000 / 600 = 50.
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);

                    timeRemaining = millisUntilFinished; // Actualizar timeRemaining
                } else {
                    // Skips the timeRemaining update, so the value from the last running tick is
                    // kept for a later resume.
                    cancel();
                }
            }

            // Plays the whistle, speaks the exercise name, empties the bar and hands over to the
            // exercise screen.
            public void onFinish() {
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                if (sharedPref.getBoolean("voz", true)) {
                    String tts = ejercicioName;
                    ttsManager.initQueue(tts);
                }
                progressBar.setProgress(0);
                // overridePendingTransition(0, 0) right after starting removes the switch
                // animation.
                Intent myIntent = new Intent(Pause_17.this, MainActivity17.class);
                Pause_17.this.startActivity(myIntent);
                overridePendingTransition(0, 0);
                // finishAffinity closes this activity and the ones below it in the task, so going
                // back from the exercise screen does not return here.
                finishAffinity();
            }
        };
        countDownTimer.start();
        ImageView cerrar = findViewById(R.id.buttonClose);

        cerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog shows itself from its constructor; the countdown is paused alongside
                // it.
                new DialogCerrarRutina(Pause_17.this);
                gifImageView.stopAnimation(); isPaused = true;
            }
        });
        ImageView compartir = findViewById(R.id.buttonShare);
        compartir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent share = new Intent(android.content.Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(share, "Share with"));
            }
        });
        // Resumes by replacing the timer rather than restarting it, because a paused timer has
        // already cancelled itself.
        ImageView continuar = findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sharedPref.getBoolean("voz", true)) {
                    String tts = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(tts);
                }
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Read before the old timer is cancelled and replaced.
                long remainingTime = timeRemaining;
                // Any timer still running is cancelled first, so only one timer writes the text,
                // the progress and timeRemaining, and only one onFinish starts MainActivity17.
                countDownTimer.cancel();
                // Uses the same tick logic as the first timer but counts only the saved remainder.
                // Progress still divides by the full duration, so 30000 ms left resumes the bar at
                // 50, not 100.
                countDownTimer = new CountDownTimer(remainingTime, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished; // Actualizar timeRemaining
                        } else {
                            cancel();
                        }
                    }

                    @Override
                    public void onFinish() {
                        // When this timer finishes, it speaks the exercise name if voice is on and
                        // plays no whistle.
                        if (sharedPref.getBoolean("voz", true)) {
                            String tts = ejercicioName;
                            ttsManager.initQueue(tts);
                        }
                        progressBar.setProgress(0);
                        Intent myIntent = new Intent(Pause_17.this, MainActivity17.class);
                        Pause_17.this.startActivity(myIntent);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                };
                countDownTimer.start();
            }
        });
        ImageView pausa = findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Pausing only sets the flag; the timer stops itself on its next tick, and the
                // remaining time stays in timeRemaining.
                isPaused = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String tts = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(tts);
                }
            }
        });
        ImageView left = findViewById(R.id.left);//anterior: ejercicio anterior y se crea actividad desde 0
        left.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                isPaused = true;
                // isCanceled keeps the old timer from writing to the views after navigating away.
                // Both flags stay set, since finish ends this screen.
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String tts = ejercicio0Name;
                    ttsManager.initQueue(tts);
                }

                // finish, unlike finishAffinity, closes only this screen.
                Intent intent = new Intent(Pause_17.this, MainActivity16.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });
        ImageView right = findViewById(R.id.right);//siguiente: ejercicio siguiente...
        right.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Same flag handling as the previous button before skipping the rest.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String tts = ejercicioName;
                    ttsManager.initQueue(tts);
                }

                // Skips the remaining rest and opens the exercise screen at once.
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
        // Restarts the GIF whenever the screen becomes visible again, even while the countdown is
        // paused.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back opens the exit dialog instead of leaving, and pauses the countdown.
        new DialogCerrarRutina(Pause_17.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    private void setUpBottomBanner() {
        // The ad listener's callbacks are empty, so loading or closing the banner has no effect on
        // the countdown.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();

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
        // The banner follows the activity's lifecycle; the null checks cover a banner that was not
        // found in the layout.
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
     * Builds and shows the exit confirmation dialog from its constructor; the instance itself is
     * never kept.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(final Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so tapping outside or pressing back dismisses it the same way the close
            // and continue buttons do. The countdown stays paused until the continue control on
            // the screen is tapped.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView bCerrar = dialog.findViewById(R.id.buttonCerrar);
            Button bSalir = dialog.findViewById(R.id.buttonSalir);
            Button bContinuar = dialog.findViewById(R.id.buttonContinuar);

            bCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            bSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Marks the countdown cancelled so the running timer stops on its next tick,
                    // then closes this screen and opens Clase10ActivityEntreno10.
                    isCanceled = true;
                    finish();
                    startActivity(new Intent(getApplicationContext(), Clase10ActivityEntreno10.class));
                }
            });

            bContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing does not resume the timer, because isPaused stays true.
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }
}
