/*
 * Runs one timed exercise screen of a giant-set routine. It shows the exercise name, a GIF loaded
 * from assets and a 35-second countdown whose 100 ms ticks update a text counter and a progress
 * bar. Two flags, isPaused and isCanceled, are shared by every button handler and by the timer
 * callbacks: handlers only set the flags, and the running timer cancels itself on its next tick
 * when it sees either one. Resuming builds a fresh timer from the last remaining time recorded by
 * a tick. When the countdown ends or the right arrow is tapped, the screen speaks the next
 * exercise, opens the following pause screen and finishes; the left arrow goes to the preceding
 * pause screen instead.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_3.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_3.Clase7ActivityNivel_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_3.pause.Pause_25;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_3.pause.Pause_26;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity25 extends AppCompatActivity {
    private GifImageView gifImageView;
    private SharedPreferences sharedPref;
    private TTSManager ttsManager = null;
    private TextView textView;
    private ProgressBar progressBar;
    /**
     * Set by every handler that interrupts or leaves the exercise and read on each timer tick,
     * which cancels the timer when this or isCanceled is true.
     */
    private boolean isPaused = false;
    /**
     * Set only where the screen is about to finish (the arrow buttons and the dialog's exit
     * button), so no tick updates views after leaving.
     */
    private boolean isCanceled = false;
    /**
     * Exercise length in seconds; it also sets the scale of the progress percentage, so it must
     * stay nonzero.
     */
    private int duration;
    /**
     * Milliseconds left as of the latest tick that was not canceled; the continue button starts
     * its new timer from this value.
     */
    private long timeRemaining =0;
    private CountDownTimer countDownTimer;
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    private AdView mBottomBanner;
    String ejercicioName ;
    String ejercicioDesc;
    String ejercicioGif ;
    String ejercicioVideo ;
    String ejercicioNext ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_giantset);

        // Label, description, asset GIF name and video id are fixed for this screen; ejercicioNext
        // is the label spoken before moving on to the following exercise.
        ejercicioName = getResources().getString(R.string.barra_m6_6);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m6_6);
        ejercicioGif = "barra_m6_6.gif";
        ejercicioVideo = "k17nuDRp2l0";
        ejercicioNext = getResources().getString(R.string.barra_m6_9);

        ImageView ima = (ImageView) findViewById(R.id.image);
        ima.setImageResource(R.drawable.clases_b_07);
        TextView titu = (TextView) findViewById(R.id.titulo);
        titu.setText(ejercicioName);

        // GIF
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        try {
            // The whole asset is read into memory because the GIF view takes a byte array; if
            // opening or reading fails, the view is left without frames and setup carries on.
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {

        }

        // Local copies, never reassigned, so the anonymous info listener below can capture them.
        String titulo = ejercicioName;
        String desc = ejercicioDesc;
        String gif = ejercicioGif;
        String video = ejercicioVideo;

        ImageView ejer25 = (ImageView) findViewById(R.id.ejer25);
        ejer25.setImageResource(R.drawable.ic_tool_8);

        final LinearLayout info = (LinearLayout) findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening the detail screen pauses the countdown, and nothing restarts it on
                // return, so the user resumes with the continue button.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(MainActivity25.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Changing this value alters both the countdown length and the divisor used for the
        // progress percentage.
        String durationString = "35";  // 35 seconds
        duration = Integer.parseInt(durationString);

        final ImageView infoTiempos = (ImageView) findViewById(R.id.buttonInfoClases);
        infoTiempos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                // The countdown stays paused after this; only the continue button restarts it.
                isPaused = true;
                DialogInfoGiantSet dialogInfoGiantSet = new DialogInfoGiantSet(MainActivity25.this);
            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // CountdownTimer
                long durationMilisegundos = timeRemaining;
                // Cancels the earlier timer so that two timers never drive the same counter and
                // progress bar.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(durationMilisegundos, 100) {
                    @Override
                    public void onTick(long timeRemaining) {
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText(String.valueOf(timeRemaining / 1000));
                            // Maps remaining milliseconds to a percentage. With duration 35 the
                            // divisor is 350, so 35000 ms gives 100, 17500 ms gives 50 and
                            // anything under 350 ms gives 0.
                            int progress = (int) (timeRemaining / (duration * 10));
                            progressBar.setProgress(progress);
                            MainActivity25.this.timeRemaining = timeRemaining;
                        }
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                };
                countDownTimer.start();
                // Voice prompts default to on when the "voz" preference has never been stored.
                if (sharedPref.getBoolean("voz", true)) {

                    String out = getResources().getString(R.string.sn_weiter);

                    // ttsManager is assigned later in onCreate, but click handlers only run after
                    // onCreate returns, so it is set by then.
                    ttsManager.initQueue(out);
                }
            }
        });

        final ImageView pausa = (ImageView) findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {

                    String out = getResources().getString(R.string.sn_pause);

                    ttsManager.initQueue(out);

                }
                // Setting the flag is enough: the timer sees it on its next tick and cancels
                // itself, which freezes timeRemaining at its last value.
                isPaused = true;
            }
        });

        final ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    // Speaks the pause phrase followed by this exercise's name before returning to
                    // the preceding pause screen.
                    String out = getResources().getString(R.string.pausa)+ejercicioName;

                    ttsManager.initQueue(out);
                }
                Intent intent = new Intent(MainActivity25.this, Pause_25.class);
                startActivity(intent);
                // Zero animation ids suppress the transition, and finish removes this screen so
                // that back does not return to a stopped timer.
                overridePendingTransition(0, 0);

                finish();
            }
        });

        final ImageView right = (ImageView) findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Skipping forward has the same result as reaching the end of the countdown,
                // except that no whistle plays.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String out = getResources().getString(R.string.pausa)+ejercicioNext;

                    ttsManager.initQueue(out);
                }
                Intent intent = new Intent(MainActivity25.this, Pause_26.class);
                startActivity(intent);
                overridePendingTransition(0, 0);

                finish();
            }
        });

        final ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog shows itself from its constructor, so the instance is not kept.
                new MainActivity25.DialogCerrarRutina(MainActivity25.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        final ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Share with"));
            }
        });

        //====Progressbar
        progressBar = (ProgressBar)findViewById(R.id.progressBar);
        // Rotating by 180 degrees mirrors the bar, so the filled part is anchored at the opposite
        // end as the percentage falls.
        progressBar.setRotation(180);
        textView = (TextView)findViewById(R.id.timer);
        //====TextToSpeech
        ttsManager = new TTSManager();
        // Initialized before the timer starts, so the first tick or finish can already queue
        // speech.
        ttsManager.init(this);
        //====CountdownTimer
        long durationMilliseconds = duration * 1000; // Convert duration to milliseconds
        // The first run starts at the full duration with 100 ms ticks, and its callbacks behave
        // the same as those of the resume timer.
        countDownTimer = new CountDownTimer(durationMilliseconds, 100) {
            @Override
            public void onTick(long timeRemaining) {
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    textView.setText(String.valueOf(timeRemaining / 1000));
                    int progress = (int)(timeRemaining / (duration * 10));
                    progressBar.setProgress(progress);
                    MainActivity25.this.timeRemaining = timeRemaining;
                }
            }
            @Override
            public void onFinish() {
                onCountdownFinish();
            }
        };
        countDownTimer.start();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every return to the foreground, so the GIF animates again even while the
        // countdown is paused.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back does not leave directly; it asks through the close dialog and pauses the countdown
        // in the meantime.
        new MainActivity25.DialogCerrarRutina(MainActivity25.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    private void onCountdownFinish() {
        // Forces the bar to empty no matter what value the last tick left.
        progressBar.setProgress(0);
        // The whistle preference "pito" also defaults to on when unset.
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }
        if (sharedPref.getBoolean("voz", true)) {
            String out = getResources().getString(R.string.pausa)+ejercicioNext;

            ttsManager.initQueue(out);
        }
        // Whether the timer ran out or was skipped, the next screen is Pause_26.
        Intent intent = new Intent(MainActivity25.this, Pause_26.class);
        startActivity(intent);
        overridePendingTransition(0, 0);

        finish();
    }

    private void setUpBottomBanner() {
        // The request marks the listed device id as a test device for ad serving.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mBottomBanner.loadAd(adRequest);

        // Both callbacks are empty, so ad load and close events change nothing on screen.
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
        // The null checks cover a layout without the banner view, where findViewById would have
        // returned null.
        if (mBottomBanner != null){
            mBottomBanner.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mBottomBanner != null){
            mBottomBanner.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null){
            mBottomBanner.destroy();
        }
    }

    // Diálogo para cerrar la rutina
    private class DialogCerrarRutina {
        /**
         * Builds and shows the exit confirmation inside the constructor. The caller pauses the
         * countdown, and both the close icon and the continue button only dismiss the dialog,
         * leaving the countdown paused until the screen's continue button is pressed.
         */
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); // Elimina la barra de título
            dialog.setCancelable(true); // Permite cerrar el diálogo con el botón Atrás
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); // Establece el fondo de este diálogo como transparente
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina); // Establece el diseño para este diálogo

            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() { // Botón Cerrar
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() { // Botón Salir
                @Override
                public void onClick(View view) {
                    // Stops any timer still running on its next tick before the level screen
                    // opens.
                    isCanceled = true;
                    // Opens the level screen and then finishes this one, so the exercise is not
                    // left behind in the back stack.
                    Intent intent =new Intent(getApplicationContext(), Clase7ActivityNivel_3.class);
                    startActivity(intent);
                    dialog.dismiss();
                    finish();
                }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener() { // Botón Continuar
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.show(); // Muestra el diálogo en la pantalla
        }
    }
}
