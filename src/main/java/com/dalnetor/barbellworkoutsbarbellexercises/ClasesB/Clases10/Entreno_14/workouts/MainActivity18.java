/*
 * Runs one timed exercise step of a workout: it shows the exercise title, an animated gif read
 * from assets and a 35-second countdown with a progress bar, then moves on to a pause screen. Two
 * flags, isPaused and isCanceled, are shared by all the controls: buttons set them, and the next
 * timer tick cancels the timer when either is true, while timeRemaining keeps the last ticked
 * value so the continue button can start a new timer from it. Spoken cues and a whistle play only
 * when the "voz" and "pito" preferences are on, and both default to true. The screen is left
 * through the left or right arrows, the end of the countdown, or the close dialog, and each of
 * these starts another activity and finishes this one.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_14.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_14.Clase10ActivityEntreno14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_14.DialogInfoClase10Entreno14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_14.pause.Pause_18;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_14.pause.Pause_19;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity18 extends AppCompatActivity {
    private SharedPreferences sharedPref;
    private TTSManager ttsManager = null;
    private GifImageView gifImageView;
    /**
     * Exercise length in seconds, set in onCreate; it also scales the progress value in onTick.
     */
    private int duration;
    private TextView textView;
    private ProgressBar progressBar;
    /**
     * Set by every control that halts the exercise; on each tick, a true value here or in
     * isCanceled makes the running timer cancel itself.
     */
    private boolean isPaused = false;
    /**
     * Set when the screen is being left and cleared again only by the continue button.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last accepted tick. It starts at 0 and changes only in onTick, and
     * the continue button starts its new timer from it.
     */
    private long timeRemaining = 0;
    /**
     * The timer that is currently running; the continue button cancels it before replacing it.
     */
    private CountDownTimer countDownTimer;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;

    private AdView mBottomBanner;

    /**
     * Marks one device as a test device in the ad request built by setUpBottomBanner.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The layout has to be set before any findViewById call below can find its views.
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName = getResources().getString(R.string.barra_m2_7);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m2_7);
        // Asset file name used both to load the gif here and as an extra for the detail screen.
        ejercicioGif = "barra_m2_7.gif";
        ejercicioVideo = "vrF4ay46-Mu";
        ejercicioNext = getResources().getString(R.string.barra_m2_10);

        ImageView image = findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_10);

        TextView title = findViewById(R.id.titulo);
        title.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        // If the asset cannot be opened or read, the exception is swallowed and the gif view stays
        // empty; the later start and stop calls still run on it.
        try {
            // Obtener stream del gif desde assets
            InputStream inputStream = getAssets().open(ejercicioGif);
            // Convertir el stream a array de bytes
            byte[] bytes = IOUtils.toByteArray(inputStream);
            // Setear el array de bytes a la vista gif
            gifImageView.setBytes(bytes);
            // Iniciar la animación
            gifImageView.startAnimation();
        } catch (IOException ignored) {
        }

        ImageView ejer = findViewById(R.id.ejer18);
        ejer.setImageResource(R.drawable.ic_tool_8);

        LinearLayout linearLayout = findViewById(R.id.info);
        // Final locals let the anonymous listener below read these values.
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening the details pauses the exercise, so the next tick cancels the timer;
                // only the continue button restarts it.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(MainActivity18.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // 35 seconds, which gives a 35000 ms countdown below.
        duration = Integer.parseInt("35");

        // Cuadro de dialogo con información sobre el entrenamiento
        ImageView buttonInfoClases = findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pauses the same way as the details panel before the info dialog opens.
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoClase10Entreno14(MainActivity18.this);
            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        ImageView continuar = findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                //starttimer
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Counts down from timeRemaining in 100 ms ticks; for example, paused at 20400 ms,
                // it shows 20 and puts the bar back at 20400 / 350 = 58.
                countDownTimer = new CountDownTimer(timeRemaining, 100) {
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // duration * 10 is 350 ms per unit, so 35000 ms gives 100, 17500 ms
                            // gives 50 and anything under 350 ms gives 0.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        } else {
                            cancel();
                        }
                    }

                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();
                // Speaks the resume cue only when voice is enabled; the preference counts as true
                // when it is unset.
                boolean multipleWindows = sharedPref.getBoolean("voz", true);
                if (multipleWindows) {
                    String sn_weiter = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(sn_weiter);
                }
            }
        });

        ImageView pausar = findViewById(R.id.pausa);
        pausar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The animation stops at once, but the timer stops only on its next tick, at most
                // 100 ms later, and timeRemaining keeps the value from the tick before.
                gifImageView.stopAnimation();
                boolean multipleWindows = sharedPref.getBoolean("voz", true);
                if (multipleWindows) {
                    String sn_pause = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(sn_pause);
                }
                isPaused = true;
            }
        });

        ImageView left = findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting both flags stops the timer before leaving. The spoken cue is the pause
                // text followed by this exercise's name.
                isPaused = true;
                isCanceled = true;
                boolean multipleWindows = sharedPref.getBoolean("voz", true);
                if (multipleWindows) {
                    String pausa = getResources().getString(R.string.pausa);
                    String ejercicio5 = ejercicioName;
                    ttsManager.initQueue(pausa + ejercicio5);
                }
                Intent intent = new Intent(MainActivity18.this, Pause_18.class);
                startActivity(intent);
                // Zero resource ids turn off the transition animation between the two screens.
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView right = findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Works like the left arrow but goes to Pause_19 and announces the next exercise,
                // which is the same target the finished countdown uses, though without the
                // whistle.
                isPaused = true;
                isCanceled = true;
                boolean multipleWindows = sharedPref.getBoolean("voz", true);
                if (multipleWindows) {
                    String pausa = getResources().getString(R.string.pausa);
                    String ejercicio5 = ejercicioNext;
                    ttsManager.initQueue(pausa + ejercicio5);
                }
                Intent intent = new Intent(MainActivity18.this, Pause_19.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        // Cuadro de dialogo para cerrar rutina
        ImageView buttonClose = findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the close dialog also pauses the exercise for as long as it is shown.
                new DialogCerrarRutina(MainActivity18.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        // Compartir con un amigo
        ImageView buttonShare = findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Offers a plain-text link to the app's store page through a system chooser.
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT,
                        "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(shareIntent, "Share with"));
            }
        });

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // The 180-degree rotation makes the bar drain in the direction opposite to its default.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        // Instantiate a new TTSManager instance
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // The timer starts last, after textView and progressBar are assigned, because every tick
        // writes to both; 35 * 1000 gives 35000 ms.
        long millisInFuture = duration * 1000;
        long countDownInterval = 100;
        countDownTimer = new CountDownTimer(millisInFuture, countDownInterval) {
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

            public void onFinish() {
                onCountdownFinish();
            }
        }.start();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the gif each time the screen becomes visible; isPaused is left as it is.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    // Evento para mostrar cuadro de dialogo al volver con boton atras fisico
    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour: the activity is not finished here, and the dialog
        // decides what happens.
        new DialogCerrarRutina(MainActivity18.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    // Cuadro de dialogo cerrar rutina
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // The dialog can be dismissed with the back key as well as with its own buttons.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            // Dismissing leaves isPaused true, so the countdown resumes only through the screen's
            // continue button.
            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Leaving through the dialog stops the timer and opens the routine screen.
                    isCanceled = true;
                    Intent intent = new Intent(getApplicationContext(), Clase10ActivityEntreno14.class);
                    startActivity(intent);
                    dialog.dismiss();
                    finish();
                }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Like the close icon, this only dismisses; the exercise stays paused.
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }

    /**
     * Called from onFinish of whichever timer is running. It sets the bar to 0, plays the whistle
     * if "pito" is on, speaks the next exercise if "voz" is on, then replaces this screen with
     * Pause_19.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);
        boolean play_whistle = sharedPref.getBoolean("pito", true);
        if (play_whistle) {
            SoundPool.playWhistle(getApplicationContext());
        }
        boolean multipleWindows = sharedPref.getBoolean("voz", true);
        if (multipleWindows) {
            String pausa = getResources().getString(R.string.pausa);
            String ejercicio5 = ejercicioNext;
            ttsManager.initQueue(pausa + ejercicio5);
        }
        Intent intent = new Intent(MainActivity18.this, Pause_19.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    private void setUpBottomBanner() {
        // The request is built once and loaded straight into the banner.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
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
        // The null checks guard the banner lifecycle calls; the banner is assigned during
        // onCreate, before these run.
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mBottomBanner != null) {
            // The banner is paused together with the activity and resumed in onResume.
            mBottomBanner.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            // The banner is released when the activity is destroyed.
            mBottomBanner.destroy();
        }
    }
}
