/*
 * Runs one timed exercise screen of a workout. It shows the exercise's animated GIF, its title and
 * a 35-second countdown as a number and a progress bar, with optional spoken cues and a whistle
 * controlled by default shared preferences. The countdown and every button share the isPaused,
 * isCanceled and timeRemaining fields: pausing or leaving sets a flag so the running timer cancels
 * itself on its next tick, and the resume button starts a fresh timer from timeRemaining. When
 * time runs out, or Next is pressed, the screen opens Pause_24 and finishes; Back opens Pause_23
 * instead, and a close dialog can return to Clase2ActivityNivel_3.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_3.workouts;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_3.Clase2ActivityNivel_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_3.pause.Pause_23;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_3.pause.Pause_24;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity23 extends AppCompatActivity {
    /**
     * Exercise data set once in onCreate and read later by the click listeners, the finish handler
     * and the spoken announcements.
     */
    String ejercicioName;
    String ejercicioNext;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;

    private AdView mBottomBanner;
    private SharedPreferences sharedPref;
    private int duration;
    private ProgressBar progressBar;
    private TextView textView;
    private TTSManager ttsManager = null;
    private GifImageView gifImageView;

    /**
     * While true, the next tick of whichever timer is running cancels it, so a pause stops
     * counting. Only the Continuar button sets it back to false.
     */
    private boolean isPaused = false;
    /**
     * Set by the actions that leave this screen, so a tick that still arrives cancels its timer
     * instead of touching the views.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last unpaused tick; the Continuar button uses it as the start time
     * of the new timer. It stays 0 until such a tick has run.
     */
    private long timeRemaining = 0;
    /**
     * The timer currently counting; Continuar replaces it with a new one.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_giantset);

        ejercicioName = this.getResources().getString(R.string.barra_m2_8);
        ejercicioDesc = this.getResources().getString(R.string.Desc_barra_m2_8);
        ejercicioGif = "barra_m2_8.gif";
        ejercicioVideo = "4O2HCJJOR-8";
        // Spoken with the pause announcement when moving on to Pause_24, both from Next and from
        // the end of the countdown.
        ejercicioNext = this.getResources().getString(R.string.barra_m2_8);

        ImageView imageView = (ImageView) findViewById(R.id.image);
        imageView.setImageResource(R.drawable.clases_b_02);

        TextView textViewTitulo = (TextView) findViewById(R.id.titulo);
        textViewTitulo.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        try {
            // Reads the whole GIF asset into memory before handing it to the view; if the asset
            // cannot be opened, the exception is swallowed and the screen runs without an
            // animation.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ignored) {
        }

        // Final copies so the anonymous click listener below can capture the exercise data.
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        ImageView ejercicio = (ImageView) findViewById(R.id.ejer23);
        ejercicio.setImageResource(R.drawable.ic_tool_8);
        LinearLayout infoEjercicios = (LinearLayout) findViewById(R.id.info);
        infoEjercicios.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Pauses the countdown while the detail screen is open; it resumes only when the
                // user presses Continuar, not on return.
                isPaused = true;
                Intent intent = new Intent(MainActivity23.this, DetailActivityClases.class);
                // The exercise data is passed as string extras under the keys titulo, desc, gif
                // and video.
                intent.putExtra("titulo", titulo);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Exercise length in seconds. It sets the start time (35 × 1000 = 35000 ms) and the
        // progress divisor (35 × 10 = 350).
        duration = Integer.parseInt("35");

        // Info Ejercicio.
        ImageView buttonInfoEjercicio = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfoEjercicio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Detener Tiempo y Animación del ejercicio.
                gifImageView.stopAnimation();
                // Stops the countdown on its next tick while the info dialog is shown.
                isPaused = true;

                // Cuadro de Dialogo.
                new DialogInfoGiantSet(MainActivity23.this);
            }
        });

        // Banner
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        // Continuar.
        ImageView Continuar = (ImageView) findViewById(R.id.continuar);
        Continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Activar el GIF.
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Resumes from the last recorded tick rather than from the full duration.
                long mStartTime = timeRemaining;

                if (countDownTimer != null) {
                    // Cancels the previous timer so two timers never tick or finish at the same
                    // time, which would open the pause screen twice.
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(mStartTime, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Maps the remaining time onto 0–100: 35000 / 350 = 100 at the start,
                            // 17500 / 350 = 50 halfway, 349 / 350 = 0 at the end.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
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

                // Si TTS.
                boolean voiceTTS = sharedPref.getBoolean("voz", true);
                if (voiceTTS) {
                    String text = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text);
                }
            }
        });

        // Pause
        ImageView Pausa = (ImageView) findViewById(R.id.pausa);
        Pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Detener Animación del Ejercicio.
                gifImageView.stopAnimation();

                boolean voiceTTS = sharedPref.getBoolean("voz", true);
                if (voiceTTS) {
                    String text = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }
                // The flag is set after the cue is queued; the running timer sees it on its next
                // tick and cancels, leaving timeRemaining at the last shown value.
                isPaused = true;
            }
        });

        // Back.
        ImageView Back = (ImageView) findViewById(R.id.left);
        Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;
                // Both flags are set so that any tick still delivered before finish cancels the
                // timer instead of opening Pause_24 through onCountdownFinish.
                isCanceled = true;
                // Configuración para Voz.
                boolean voiceTTS = sharedPref.getBoolean("voz", true);
                if (voiceTTS) {
                    String text = getResources().getString(R.string.pausa);
                    String name = ejercicioName;
                    // The spoken text is the pause string followed directly by the exercise name,
                    // with no separator added here.
                    ttsManager.initQueue(text + name);
                }
                // Pantalla Pausa.
                Intent intent = new Intent(MainActivity23.this, Pause_23.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // Finishing removes this screen from the back stack, so it is not shown again when
                // the pause screen is left.
                finish();
            }
        });

        // Next.
        ImageView Next = (ImageView) findViewById(R.id.right);
        Next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;
                isCanceled = true;
                // Configuración para Voz.
                boolean voiceTTS = sharedPref.getBoolean("voz", true);
                if (voiceTTS) {
                    String text = getResources().getString(R.string.pausa);
                    String name = ejercicioNext;
                    ttsManager.initQueue(text + name);
                }
                // Pantalla Pausa.
                Intent intent = new Intent(MainActivity23.this, Pause_24.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        // Si presiona en Cerrar.
        ImageView cerrar = (ImageView) findViewById(R.id.buttonClose);
        cerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shows the confirmation dialog; the countdown stays paused even if the dialog is
                // dismissed, until Continuar is pressed.
                new DialogCerrarRutina(MainActivity23.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        // Share.
        ImageView share = (ImageView) findViewById(R.id.buttonShare);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Detener Tiempo y Animación del ejercicio.
                gifImageView.stopAnimation();
                isPaused = true;

                // Shares a plain-text store link through the system chooser; the countdown is
                // paused first and stays paused afterwards.
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Share with"));
            }
        });

        // Timer.
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Flips the bar by 180 degrees, so as progress falls from 100 to 0 it drains in mirrored
        // direction.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);
        // Iniciar la voz.
        ttsManager = new TTSManager();
        ttsManager.init(MainActivity23.this);

        // Initial countdown of 35000 ms; the timer is given 100 as its interval, and every tick
        // refreshes the seconds text, the bar and timeRemaining.
        long mStartTime = duration * 1000;

        countDownTimer = new CountDownTimer(mStartTime, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    // Whole seconds by integer division, so 34999 ms shows as 34.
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
                onCountdownFinish();
            }
        }.start();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts only the GIF; the countdown is not resumed here and still depends on the
        // isPaused flag.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour with the close-routine dialog and pauses the
        // countdown.
        new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Cuadro de dialogo.
     */
    private class DialogCerrarRutina {
        /**
         * Building the object is what shows the dialog; callers do not keep the instance.
         */
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Being cancelable, the dialog can also be dismissed without a button, which leaves
            // the pause flags as they are.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Marks the timer as cancelled before leaving, so a late tick does not touch
                    // this finishing screen.
                    isCanceled = true;
                    startActivity(new Intent(getApplicationContext(), Clase2ActivityNivel_3.class));
                    dialog.dismiss();
                    // Finishes this screen after starting the routine list, so backing out does
                    // not return to the exercise.
                    finish();
                }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }

    // Al terminar el contador.
    private void onCountdownFinish() {
        // Forces the bar to empty, since the last tick can leave it at a small non-zero value.
        progressBar.setProgress(0);
        // The whistle preference "pito" also defaults to true.
        boolean soundWhistle = sharedPref.getBoolean("pito", true);
        if (soundWhistle) {
            SoundPool.playWhistle(getApplicationContext());
        }

        // Si TTS.
        boolean voiceTTS = sharedPref.getBoolean("voz", true);
        if (voiceTTS) {
            // When time runs out, the next exercise's name is spoken. This matches the Next
            // button, which also opens Pause_24.
            String text = getResources().getString(R.string.pausa);
            String name = ejercicioNext;
            ttsManager.initQueue(text + name);
        }

        // Pantalla Pausa.
        Intent intent = new Intent(MainActivity23.this, Pause_24.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * Set Up Bottom Banner Ad.
     */
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";
    /**
     * Builds an ad request that registers DEVICE_ID as a test device and loads it into the bottom
     * banner; the listener callbacks do nothing.
     */
    private void setUpBottomBanner() {
        AdRequest request;
        request = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        mBottomBanner.loadAd(request);
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClosed() {
            }
        });
    }

    // Resume.
    @Override
    public void onResume() {
        super.onResume();
        // The banner is looked up in onCreate, so the null checks in these lifecycle methods only
        // matter if onCreate did not get that far.
        if (mBottomBanner != null)
            mBottomBanner.resume();
    }

    // Pause.
    @Override
    public void onPause() {
        super.onPause();
        if (mBottomBanner != null)
            mBottomBanner.pause();
    }

    // Destroy.
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null)
            mBottomBanner.destroy();
    }

}
