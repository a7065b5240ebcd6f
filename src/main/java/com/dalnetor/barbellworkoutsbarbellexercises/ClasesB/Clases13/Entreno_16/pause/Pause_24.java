/*
 * A rest screen shown between workout exercises: it previews the upcoming exercise (title, GIF
 * from assets, a link to its detail screen) while a 60-second countdown runs, then opens
 * MainActivity24. The countdown is a helper timer ticking every 100 ms; each tick updates the
 * seconds text, the progress bar and timeRemaining, and checks the shared isPaused and isCanceled
 * flags to stop itself. Pause, info, share, close and back set isPaused, and resume starts a fresh
 * timer from timeRemaining. Left opens MainActivity23 and right opens MainActivity24, while spoken
 * cues and the whistle depend on the "voz" and "pito" preferences.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_16.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_16.Clase13ActivityEntreno16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_16.DialogInfoClase13Entreno16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_16.workouts.MainActivity23;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_16.workouts.MainActivity24;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_24 extends AppCompatActivity {
    /**
     * Replaced by a new instance on every resume; the old one is cancelled first so only one timer
     * drives the UI.
     */
    private CountDownTimer countDownTimer;

        private ProgressBar progressBar;
        private TextView textView;
        /**
         * Rest length in seconds, also used as the divisor that turns remaining milliseconds into
         * a 0–100 progress value.
         */
        private int duration;
        private TTSManager ttsManager = null;
        /**
         * Read by each tick: setting it does not stop the timer at once, the next tick (within
         * about 100 ms) calls cancel().
         */
        private boolean isPaused = false;
        /**
         * Set when leaving the screen so a timer still running cannot reach onFinish and open
         * another screen.
         */
        private boolean isCanceled = false;
        /**
         * Milliseconds left at the last tick before a pause; resume uses it as the length of the
         * new timer.
         */
        private long timeRemaining = 0;
        private SharedPreferences sharedPref;

        private GifImageView gifImageView;

        /**
         * Spoken when moving left; the other name is spoken on right, on resume-finish and on the
         * end of the countdown.
         */
        String ejercicio0Name;
        String ejercicioName;
        String ejercicioDesc;
        String ejercicioGif;
        String ejercicioVideo;

        private AdView mBottomBanner;
        public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";


    @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

            ejercicio0Name = getResources().getString(R.string.barra_m9_12);
            ejercicioName = getResources().getString(R.string.barra_m9_12);
            ejercicioDesc = getResources().getString(R.string.Desc_barra_m9_12);
            ejercicioGif = "barra_m9_12.gif";
            ejercicioVideo ="UpeQDYAVK2s";

            TextView textTitulo = (TextView) findViewById(R.id.titulo);

            textTitulo.setText(ejercicioName);

            gifImageView = (GifImageView) findViewById(R.id.gifImageView);


            // If the asset cannot be read the exception is ignored and the GIF view stays empty;
            // the rest of the screen still works.
            try {
                byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
                gifImageView.setBytes(bytes);
                gifImageView.startAnimation();
            } catch (IOException ex) {
            }

            ImageView ejer24 = (ImageView) findViewById(R.id.ejer24);

            ejer24.setImageResource(R.drawable.ic_ejercicios);
            ejer24.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

            ImageView imageMini= (ImageView) findViewById(R.id.image);
            imageMini.setImageResource(R.drawable.clases_b_13);

            // Final copies, because the anonymous click listener below can only capture final
            // locals.
            final String title = ejercicioName;
            final String desc = ejercicioDesc;
            final String gif = ejercicioGif;
            final String video = ejercicioVideo;

            LinearLayout textDetail = (LinearLayout) findViewById(R.id.info);
            textDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Pausing before opening the detail screen keeps the countdown from advancing
                    // to the next exercise while the user reads.
                    gifImageView.stopAnimation();
                    isPaused = true;

                    Intent intent = new Intent(Pause_24.this, DetailActivityClases.class);
                    intent.putExtra("titulo",title);
                    intent.putExtra("desc",desc);
                    intent.putExtra("gif",gif);
                    intent.putExtra("video",video);
                    startActivity(intent);

                }
            });



            mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
            setUpBottomBanner();

            TextView textPausa = (TextView) findViewById(R.id.textPausa);
            textPausa.setText(R.string.preparate);

            // Default preferences hold the "pito" (whistle) and "voz" (voice) switches read by the
            // timer and buttons.
            sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

            // Parses to 60, so timerMili is 60 * 1000 = 60000 ms.
            duration = Integer.parseInt("60");
            progressBar = (ProgressBar) findViewById(R.id.progressBar);
            // Rotating the bar 180 degrees draws it reversed, so it drains from the other end as
            // progress falls.
            progressBar.setRotation(180);
            textView = (TextView) findViewById(R.id.timer);
            ttsManager = new TTSManager();
            // Must run before any initQueue call from the timer or the buttons below.
            ttsManager.init(this);

            long timerMili = duration * 1000;

            ImageView instructions = (ImageView) findViewById(R.id.buttonInfoClases);
            instructions.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                // The dialog does not resume anything when closed; the timer stays stopped until
                // the resume button is tapped.
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoClase13Entreno16(Pause_24.this);
                }
            });

            // 100 ms interval sets how quickly a pause takes effect and how often timeRemaining is
            // refreshed.
            countDownTimer = new CountDownTimer(timerMili, 100) {

                @Override
                public void onTick(long l) {

                    // Si estamos en pause, cancelamos el Timer
                    if (isPaused || isCanceled) {
                        cancel();
                    } else {
                        textView.setText(String.valueOf(l / 1000));
                        // With duration 60 the divisor is 600: 60000 ms gives 100, 30000 gives 50,
                        // 599 gives 0.
                        int progress = (int) (l / (duration * 10));
                        progressBar.setProgress(progress);
                        timeRemaining = l;
                    }

                }

                @Override
                public void onFinish() {

                    // Both cues default to true, so they play when the user has never set the
                    // preference.
                    if (sharedPref.getBoolean("pito", true)) {
                        SoundPool.playWhistle(getApplicationContext());
                    }

                    if (sharedPref.getBoolean("voz", true)) {
                        String textToSpeak = ejercicioName;
                        ttsManager.initQueue(textToSpeak);
                    }

                    progressBar.setProgress(0);

                    Intent intent = new Intent(Pause_24.this, MainActivity24.class);
                    startActivity(intent);
                    overridePendingTransition( 0, 0);
                    // finishAffinity closes this screen together with the activities below it in
                    // the task, unlike left/right, which only call finish().
                    finishAffinity();
                }

            }.start();

            ImageView close = (ImageView) findViewById(R.id.buttonClose);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The dialog is shown first and the timer is only flagged; the running timer
                    // stops on its next tick.
                    new DialogCerrarRutina(Pause_24.this);
                    gifImageView.stopAnimation();
                    isPaused = true;

                }
            });

            ImageView share = (ImageView) findViewById(R.id.buttonShare);
            share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    gifImageView.stopAnimation();
                    isPaused = true;

                    // Sharing pauses the countdown so the chooser does not race the timer's end.
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    String shareBody ="https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                    shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                    startActivity(Intent.createChooser(shareIntent, "Share with"));

                }
            });

            ImageView resume = (ImageView) findViewById(R.id.continuar);
            resume.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Spoken confirmation that the rest continues; played before the new timer
                    // starts.
                    if (sharedPref.getBoolean("voz", true)) {
                        String textToSpeak = getResources().getString(R.string.sn_weiter);
                        ttsManager.initQueue(textToSpeak);
                    }
                    gifImageView.startAnimation();
                    isPaused = false;
                    isCanceled = false;

                    // Snapshot of the last tick's value; pausing and resuming repeatedly keeps
                    // shrinking the remaining time rather than restarting at 60 s.
                    long timer = timeRemaining;

                    // Cancels any timer still running, so tapping resume without pausing first
                    // does not leave two timers updating the screen.
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    // Same tick logic as the first timer; on finish only the voice cue plays, with
                    // no whistle.
                    countDownTimer = new CountDownTimer(timer, 100) {

                        @Override
                        public void onTick(long l) {

                            // Si estamos en pause, cancelamos el Timer
                            if (isPaused || isCanceled) {
                                cancel();
                            } else {
                                textView.setText(String.valueOf(l / 1000));
                                int progress = (int) (l / (duration * 10));
                                progressBar.setProgress(progress);
                                timeRemaining = l;
                            }

                        }

                        @Override
                        public void onFinish() {

                            if (sharedPref.getBoolean("voz", true)) {
                                String textToSpeak = ejercicioName;
                                ttsManager.initQueue(textToSpeak);
                            }

                            progressBar.setProgress(0);

                            Intent intent = new Intent(Pause_24.this, MainActivity24.class);
                            startActivity(intent);
                            overridePendingTransition( 0, 0);
                            finishAffinity();

                        }

                    }.start();

                }
            });

            ImageView pause = (ImageView) findViewById(R.id.pausa);
            pause.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    gifImageView.stopAnimation();
                    // Only the flag is set; the timer stops at its next tick and timeRemaining
                    // keeps its last value for resume.
                    isPaused = true;

                    if (sharedPref.getBoolean("voz", true)) {
                        String textToSpeak = getResources().getString(R.string.sn_pause);
                        ttsManager.initQueue(textToSpeak);
                    }
                }
            });

            ImageView left = (ImageView) findViewById(R.id.left);
            left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Both flags are set so a pending tick cancels the timer and onFinish cannot
                    // open MainActivity24 after this screen has gone.
                    isPaused = true;
                    isCanceled = true;

                    if (sharedPref.getBoolean("voz", true)) {
                        String textToSpeak = ejercicio0Name;
                        ttsManager.initQueue(textToSpeak);
                    }

                    // No transition animation, and only this activity is finished, leaving earlier
                    // screens on the back stack.
                    Intent intent = new Intent(Pause_24.this, MainActivity23.class);
                    startActivity(intent);
                    overridePendingTransition( 0, 0);
                    finish();

                }
            });

            ImageView right = (ImageView) findViewById(R.id.right);
            right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Skips the rest of the countdown and goes straight to MainActivity24, with
                    // the same flag handling as the left button.
                    isPaused = true;
                    isCanceled = true;

                    if (sharedPref.getBoolean("voz", true)) {
                        String textToSpeak = ejercicioName;
                        ttsManager.initQueue(textToSpeak);
                    }

                    Intent intent = new Intent(Pause_24.this, MainActivity24.class);
                    startActivity(intent);
                    overridePendingTransition( 0, 0);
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
        // Stops the animation while the screen is hidden; the timer is not affected here.
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {

        // Back does not leave directly: it pauses the countdown and asks through the dialog
        // whether to quit the routine.
        new DialogCerrarRutina(Pause_24.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Inner class so its buttons can set the activity's isCanceled and call finish(); the
     * constructor builds and shows the dialog, and no instance is kept.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {

            final Dialog dialog = new Dialog(context);

            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so back or an outside tap dismisses it just like the close and continue
            // buttons, leaving the timer paused.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView cerrarDialog = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button botonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button botonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            cerrarDialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            botonSalir.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    // Ensures a timer still running cannot fire onFinish and open the next
                    // exercise after the user chose to quit.
                    isCanceled = true;

                    // finish() only marks this screen for closing, so the routine's class screen
                    // is still started by the next call.
                    finish();
                    startActivity(new Intent(getApplicationContext(), Clase13ActivityEntreno16.class));
                }
            });

            botonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();

        }

    }

    /**
     * Loads the bottom banner with a request that registers DEVICE_ID as a test device; the
     * listener callbacks do nothing.
     */
    private void setUpBottomBanner() {

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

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
        // The null check covers a banner not found in the layout; the ad view is told to resume
        // with the activity.
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the ad view while the activity is in the background.
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the ad view when the activity is destroyed; the timer and TTS are not released
        // here.
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }

    }

}
