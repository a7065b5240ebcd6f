/*
 * Runs one timed barbell exercise screen. It shows the exercise title and an animated GIF loaded
 * from assets, counts down 35 seconds with a text readout and a progress bar, and on completion
 * plays an optional whistle and voice cue before moving to Pause_20. The shared isPaused and
 * isCanceled flags drive the countdown: every interrupting button sets them, the running timer
 * cancels itself on its next tick, and the continue button builds a fresh timer from
 * timeRemaining. The left and right buttons jump to Pause_19 or Pause_20 and finish this activity.
 * The close button and the back key open an exit dialog that can return to
 * Clase12ActivityEntreno13, while the "voz" and "pito" preferences, both defaulting to on, gate
 * the voice cues and whistle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_13.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_13.Clase12ActivityEntreno13;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_13.DialogInfoClase12Entreno13;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_13.pause.Pause_19;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_13.pause.Pause_20;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity19 extends AppCompatActivity {

    private SharedPreferences sharedPref;
    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Exercise length in seconds, set once in onCreate; both the initial timer length and the
     * progress scaling are derived from it.
     */
    private int duration;
    private TTSManager ttsManager = null;
    /**
     * Set by every interrupting action; the running timer checks it on each tick and cancels
     * itself, so setting this flag is how the countdown is paused.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving the screen (left, right, exit) so a still-running timer cannot reach
     * onFinish and open another pause screen; cleared again by continue.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last tick; only onTick writes it, and continue starts its new
     * timer from this value, which stays 0 until the first tick arrives.
     */
    private long timeRemaining = 0;
    /**
     * The single active timer; continue cancels the old one before replacing it so two timers
     * never update the views at once.
     */
    private CountDownTimer countDownTimer;

    private GifImageView gifImageView;

    /**
     * Exercise data fixed in onCreate and reused by the detail screen and the voice cues;
     * ejercicioNext is what the right button and the countdown end announce.
     */
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;

    // ID del test banner
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";
    // El banner del pie de pagina
    private AdView mBottomBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName = getResources().getString(R.string.barra_m3_19);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_19);
        ejercicioGif = "barra_m3_19.gif";
        ejercicioVideo = "y5LfrMt0UP0";
        ejercicioNext = getResources().getString(R.string.barra_m3_19);

        ImageView image = (ImageView) findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_12);

        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // A missing or unreadable asset is swallowed, leaving the GIF view empty while the rest of
        // the screen still works.
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ignored) {
        }

        // Final copies so the anonymous click listener below can capture these values.
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;
        final String titulo2 = ejercicioName;

        ImageView tool = (ImageView) findViewById(R.id.ejer19);
        tool.setImageResource(R.drawable.ic_tool_8);

        final LinearLayout LinearInfo  = (LinearLayout) findViewById(R.id.info);
        LinearInfo.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Pausing before opening the detail screen stops the countdown; coming back does
                // not resume it, the user must press continue.
                isPaused = true;

                Intent detail = new Intent(MainActivity19.this, DetailActivityClases.class);
                detail.putExtra("titulo", titulo2);
                detail.putExtra("desc", desc);
                detail.putExtra("gif", gif);
                detail.putExtra("video", video);

                startActivity(detail);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // 35 seconds, so the initial timer further down runs 35 * 1000 = 35000 ms.
        duration =  Integer.parseInt("35");

        ImageView infoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        infoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Only pauses here; nothing in this activity resumes the timer when the info
                // dialog closes.
                isPaused = true;

                new DialogInfoClase12Entreno13(MainActivity19.this);
            }
        });

        // Prepara los banners
        this.mBottomBanner = (AdView) this.findViewById(R.id.av_bottom_banner);
        this.setUpBottomBanner();

        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both flags are cleared before the new timer starts, otherwise it would cancel
                // itself on its first tick.
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // Instantiate a new CountdownTimer with the time remaining
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Starts from the last recorded remaining time with a 100 ms tick, e.g. paused at
                // 12400 ms it runs 12.4 s more.
                countDownTimer = new CountDownTimer(timeRemaining, 100) {
                    public void onTick(long millisUntilFinished) {
                        // If the user pauses or cancels
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            // Integer division shows whole seconds, so 34999 ms displays 34.
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Scales remaining ms to a 0 to 100 value: with duration 35 the
                            // divisor is 350, so 35000 ms gives 100, 17500 gives 50 and 349 gives
                            // 0.
                            int p = ((int) (millisUntilFinished / (duration * 10)));
                            progressBar.setProgress(p);
                            timeRemaining = millisUntilFinished;
                        }
                    }

                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();

                // Aviso por voz
                if (sharedPref.getBoolean("voz", true)) {
                    String voiceText = getResources().getString(R.string.sn_weiter);

                    // ttsManager is assigned further down in onCreate, which has finished before
                    // any click can arrive.
                    ttsManager.initQueue(voiceText);
                }

            }
        });

        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Aviso por voz
                if (sharedPref.getBoolean("voz", true)) {
                    String voiceText = getResources().getString(R.string.sn_pause);

                    ttsManager.initQueue(voiceText);
                }
                // Pauses the timer
                isPaused = true;
            }
        });

        ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags are set so the running timer stops and cannot reach onCountdownFinish
                // after this screen is left.
                isPaused = true;
                isCanceled = true;
                // Aviso por voz
                if (sharedPref.getBoolean("voz", true)) {
                    String voiceText = getResources().getString(R.string.pausa);
                    String reproductor = ejercicioName;
                    // Announces the pause text followed by this exercise's name before going to
                    // Pause_19.
                    ttsManager.initQueue(voiceText + reproductor);
                }

                Intent newAct = new Intent(MainActivity19.this, Pause_19.class);
                startActivity(newAct);

                // El parametro 0 es para que no se vean animaciones
                overridePendingTransition(0, 0);

                // Finishing removes this screen from the back stack, so pressing back on the pause
                // screen does not return here.
                finish();
            }
        });

        ImageView right = (ImageView) findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                // Aviso por voz
                if (sharedPref.getBoolean("voz", true)) {
                    String voiceText = getResources().getString(R.string.pausa);
                    String reproductor = ejercicioNext;
                    // Announces ejercicioNext, the same cue onCountdownFinish gives, since both
                    // paths lead to Pause_20.
                    ttsManager.initQueue(voiceText + reproductor);
                }

                Intent newAct = new Intent(MainActivity19.this, Pause_20.class);
                startActivity(newAct);

                // El parametro 0 es para que no se vean animaciones
                overridePendingTransition(0, 0);

                finish();
            }
        });


        ImageView buttonCerrar = (ImageView) findViewById(R.id.buttonClose);
        buttonCerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pausing here means that closing the dialog without exiting leaves the timer
                // stopped until continue is pressed.
                new DialogCerrarRutina(MainActivity19.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // Shares the app's store listing as plain text through the system chooser.
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        // Find our progress bar
        progressBar = (ProgressBar)findViewById(R.id.progressBar);
        // Rotated 180 degrees, which mirrors the direction in which the bar fills as progress
        // falls from 100 to 0.
        progressBar.setRotation(180);

        textView = (TextView)findViewById(R.id.timer);

        // Find and instantiate our TTS object
        ttsManager = new TTSManager();
        // Created after the click listeners are registered but before any of them can run, so
        // their calls to it find it set.
        ttsManager.init(MainActivity19.this);

        int time = duration * 1000;

        // Initial countdown; its tick body matches the continue button's timer, so a change to one
        // tick handler must be mirrored in the other.
        countDownTimer = new CountDownTimer(time, 100) {
            public void onTick(long millisUntilFinished) {
                // If the user pauses or cancels
                if (isPaused || isCanceled){
                    cancel();
                } else {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int p = ((int)(millisUntilFinished/(duration * 10)));
                    progressBar.setProgress(p);
                    timeRemaining = millisUntilFinished;
                }
            }
            public void onFinish() {
                onCountdownFinish();
            }
        }.start();
    }

    protected void onStart() {
        super.onStart();
        // Restarts the GIF whenever the screen becomes visible, even if the countdown is still
        // paused.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    /**
     * Shows the close-routine dialog and pauses the exercise instead of leaving.
     */
    public void onBackPressed() {
        new DialogCerrarRutina(MainActivity19.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Called only from a timer's onFinish; resets the bar, optionally whistles and announces the
     * next exercise, then replaces this screen with Pause_20 just as the right button does.
     */
    private void onCountdownFinish(){
        progressBar.setProgress(0);
        if (sharedPref.getBoolean("pito", true)) {

            SoundPool.playWhistle(getApplicationContext());
        }
        // Aviso por voz
        if (sharedPref.getBoolean("voz", true)) {
            String voiceText = getResources().getString(R.string.pausa);
            String reproductor = ejercicioNext;
            ttsManager.initQueue(voiceText + reproductor);
        }

        Intent newAct = new Intent(MainActivity19.this, Pause_20.class);
        startActivity(newAct);

        // El parametro 0 es para que no se vean animaciones
        overridePendingTransition(0, 0);

        finish();
    }

    private void setUpBottomBanner() {

        // Builds a request that marks DEVICE_ID as a test device.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        this.mBottomBanner.loadAd(adRequest);

        // The listener is attached after loadAd, and both of its callbacks do nothing.
        this.mBottomBanner.setAdListener(new AdListener() {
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

        if (this.mBottomBanner != null) {
            // Resumes the banner that onPause paused.
            this.mBottomBanner.resume();
        }

    }

    @Override
    public void onPause() {
        super.onPause();

        if (this.mBottomBanner != null) {
            // Pauses the banner while the activity is not in the foreground.
            this.mBottomBanner.pause();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (this.mBottomBanner != null) {
            // Releases the banner when the activity is destroyed.
            this.mBottomBanner.destroy();
        }

    }

    /**
     * Constructing this class builds and shows the exit dialog at once; callers keep no reference
     * to it.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(final Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            // A fully transparent window background so only the custom layout is visible.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            // Para poder cerrar la ventana
            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);

            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);

            Button btnCancel = (Button) dialog.findViewById(R.id.buttonContinuar);

            // The close icon and the continue button both only dismiss, leaving in place the pause
            // set by the caller.
            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Setting the cancel flag stops the timer, so onCountdownFinish cannot open
                    // the next pause screen after the user leaves.
                    isCanceled = true;
                    // Opens Clase12ActivityEntreno13 and then finishes this screen so the user
                    // cannot return to it.
                    startActivity(new Intent(getApplicationContext(), Clase12ActivityEntreno13.class));
                    dialog.dismiss();
                    finish();

                }
            });

            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });


            dialog.show();
        }


    }

}
