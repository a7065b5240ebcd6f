/*
 * Runs one timed step of an exercise sequence. It shows the exercise title, an animated GIF read
 * from the app assets, and a 35-second countdown with a progress bar and a seconds label. Every
 * control that interrupts or leaves the step sets the shared isPaused or isCanceled flags. The
 * running timer's onTick cancels itself once either flag is set, and otherwise stores the time
 * left in timeRemaining, so pausing and resuming share that one field. When the countdown ends, or
 * the user skips, optional whistle and spoken cues play and the activity replaces itself with a
 * neighbouring pause screen.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_3.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_3.Clase13ActivityEntreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_3.DialogInfoClase13Entreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_3.pause.Pause_17;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_3.pause.Pause_18;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity17 extends AppCompatActivity {

    // TextToSpeech
    private TTSManager ttsManager = null;

    // timer
    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Countdown length in seconds. It sets the first timer's length and is also the base of the
     * progress percentage divisor, so changing it rescales both.
     */
    private int duration;
    /**
     * Set by every control that interrupts the step; a running timer only sees it on its next
     * tick, where it cancels itself.
     */
    private boolean isPaused = false;
    /**
     * Set when the user leaves the step (previous, next or exit), so a timer still running stops
     * on its next tick.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last tick that was not cancelled; the continue button restarts
     * the countdown from this value instead of the full duration.
     */
    private long timeRemaining = 0L;
    private CountDownTimer countDownTimer;

    /**
     * ejercicioNext is the text read aloud after the pause prompt when skipping forward or when
     * the countdown ends.
     */
    String ejercicioName, ejercicioDesc, ejercicioGif, ejercicioVideo, ejercicioNext;
    // Sounds
    private SharedPreferences sharedPref;

    private GifImageView gifImageView;

    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    // Bottom Banner
    private AdView mBottomBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName = getResources().getString(R.string.barra_m9_7);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m9_7);
        ejercicioGif = "barra_m9_7.gif";
        ejercicioVideo = "SMvzBHcu_UI";

        ejercicioNext = getResources().getString(R.string.barra_m9_7);

        ImageView imageView = (ImageView) findViewById(R.id.image);
        imageView.setImageResource(R.drawable.clases_b_13);

        TextView textView1 = (TextView) findViewById(R.id.titulo);
        textView1.setText(ejercicioName);


        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // The whole GIF file is read into memory as a byte array and handed to the view; if the
        // asset cannot be opened or read, the exception is swallowed and the step runs without
        // animation.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {

        }

        // Final copies so the anonymous click listener below can capture the exercise data for the
        // detail screen.
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        ImageView imagenEjercicio = (ImageView) findViewById(R.id.ejer17);
        imagenEjercicio.setImageResource(R.drawable.ic_tool_8);


        LinearLayout linearLayout2 = (LinearLayout) findViewById(R.id.info);
        // Opening the detail screen stops the GIF and flags the countdown to stop; after
        // returning, the timer stays stopped until the continue button is pressed.
        linearLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(MainActivity17.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);

            }
        });


        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Duration
        duration = Integer.parseInt("35");


        // Boton Info Clases
        ImageView infoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        infoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Showing the info dialog pauses the step the same way as the other interrupting
                // controls.
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoClase13Entreno3(MainActivity17.this);
            }
        });


// Bottom Banner
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();


        // Boton Continuar
        ImageView buttonContinuar = (ImageView) findViewById(R.id.continuar);
        buttonContinuar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Both flags are cleared before the new timer starts, otherwise its first tick
                // would cancel it at once.
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // This local duration shadows the field, which is why the percentage below names
                // MainActivity17.this.duration explicitly.
                long duration = timeRemaining;

                // Cancels any earlier timer so two countdowns never update the label and progress
                // bar together.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(duration, 100) {

                    public void onTick(long millisUntilFinished) {

                        if (isPaused || isCanceled) {
                            cancel();
                        } else {

                            textView.setText("" + millisUntilFinished / 1000);
                            // Converts the remaining milliseconds to 0–100. With duration 35 the
                            // divisor is 350, so 35000 ms gives 100 and 17500 ms gives 50.
                            int progressPercentage = (int) (millisUntilFinished / (MainActivity17.this.duration * 10));
                            progressBar.setProgress(progressPercentage);
                            timeRemaining = millisUntilFinished;
                        }
                    }


                    public void onFinish() {

                        onCountdownFinish();
                    }


                }.start();

                // The "voz" preference, true by default, gates every spoken cue on this screen.
                if (sharedPref.getBoolean("voz", true)) {
                    String texto = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(texto);

                }

            }
        });


        // Boton Pause
        ImageView buttonPause = (ImageView) findViewById(R.id.pausa);
        buttonPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pause only stops the GIF, speaks the cue and sets the flag; the countdown
                // cancels itself on its next tick, and timeRemaining keeps the last value shown.
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    String texto = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(texto);
                }
                isPaused = true;

            }
        });


        // Boton Anterior
        ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both flags are set before leaving so the old timer cannot reach onFinish and
                // open the next pause screen after this step has been replaced.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String texto = getResources().getString(R.string.pausa);
                    String next = ejercicioName;
                    ttsManager.initQueue(texto + next);
                }
                // Goes back to the previous pause screen; finish() drops this step from the back
                // stack, and the zero transition suppresses the activity animation.
                Intent intent = new Intent(MainActivity17.this, Pause_17.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();

            }
        });


        // Boton Siguiente
        ImageView right = (ImageView) findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Skipping forward leads to the same screen that onCountdownFinish opens, after
                // announcing the pause prompt plus ejercicioNext.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String texto = getResources().getString(R.string.pausa);
                    String next = ejercicioNext;
                    ttsManager.initQueue(texto + next);
                }

                Intent intent = new Intent(MainActivity17.this, Pause_18.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();

            }
        });


        // Boton Cerrar
        ImageView cerrar = (ImageView) findViewById(R.id.buttonClose);
        cerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog shows itself from its constructor, and the step is paused behind it.
                DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(MainActivity17.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });


        // Boton Share
        ImageView imageView01 = (ImageView) findViewById(R.id.buttonShare);
        imageView01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;

                // Shares a plain-text store link through the system chooser; the countdown stays
                // paused when the user comes back.
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Share with"));

            }
        });


        // Timer
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotated 180 degrees so the bar drains in the opposite visual direction as the percentage
        // falls.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        // Init TTS
        ttsManager = new TTSManager();
        // TTS is initialised here, after the listeners are wired; those listeners can only run
        // after onCreate returns, so ttsManager is set by then.
        ttsManager.init(this);

        // 35 seconds becomes 35000 ms for the first countdown, which ticks every 100 ms.
        long secondCount = (duration) * 1000;
        countDownTimer = new CountDownTimer(secondCount, 100) {

            public void onTick(long millisUntilFinished) {

                if (isPaused || isCanceled) {
                    cancel();
                } else {

                    textView.setText("" + millisUntilFinished / 1000);
                    // Uses the same percentage formula as the resumed timer, so the bar stays
                    // continuous across pause and continue.
                    int progressPercentage = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progressPercentage);
                    // Salvar tiempo restante
                    timeRemaining = millisUntilFinished;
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
        // The GIF animates only while the activity is visible; onStop halts it again.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }


    @Override
    public void onBackPressed() {
        // Back does not leave directly; it opens the close dialog and pauses the step while the
        // dialog is up.
        DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    // Dialogo Cerrar Rutina
    private class DialogCerrarRutina {

        /**
         * Builds and shows a custom dialog with no title bar on a transparent background. The
         * close icon and the continue button only dismiss it, so the step stays paused until the
         * screen's own continue button is pressed. The exit button cancels the countdown, opens
         * the workout's list activity and finishes this one.
         */
        private DialogCerrarRutina(Context context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);

            // this will make the background transparent...
            Window window = dialog.getWindow();
            // A colour of 0 is fully transparent, so only the custom layout's own shapes are
            // visible.
            window.setBackgroundDrawable(new ColorDrawable(0));

            // setting custom dialog layout
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrarDialog = (ImageView) dialog.findViewById(R.id.buttonCerrar);

            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            buttonCerrarDialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Setting isCanceled keeps a running timer from firing onFinish and opening
                    // the next pause screen after the user has exited.
                    isCanceled = true;
                    Intent intent = new Intent(getApplicationContext(), Clase13ActivityEntreno3.class);
                    startActivity(intent);
                    dialog.dismiss();
                    finish();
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


    /**
     * Shared end-of-countdown path for both timers. It zeroes the bar and plays the whistle if the
     * "pito" preference (true by default) allows it. It then announces the pause prompt plus the
     * next exercise if voice is enabled, and replaces this screen with the following pause screen
     * without animation.
     */
    private void onCountdownFinish() {


        progressBar.setProgress(0);

        // Finish...  NEXT ACTIVITY
        if (sharedPref.getBoolean("pito", true)){
            SoundPool.playWhistle(getApplicationContext());
        }
        if (sharedPref.getBoolean("voz", true)) {
            String texto = getResources().getString(R.string.pausa);
            String next = ejercicioNext;
            ttsManager.initQueue(texto + next);
        }
        startActivity(new Intent(MainActivity17.this, Pause_18.class));
        overridePendingTransition(0, 0);
        finish();


    }

    private void setUpBottomBanner() {
        // Builds the banner request with DEVICE_ID registered as a test device and loads it into
        // the bottom AdView; both listener callbacks do nothing.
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
        // Together with onPause and onDestroy, this forwards the activity lifecycle to the banner
        // so it resumes, pauses and is destroyed along with the screen.
        super.onResume();
        // Resume ads.
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pause ads.
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroy ads.
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }


}
